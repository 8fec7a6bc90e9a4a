/*
 * Serializable event that carries one int action code, which the caller supplies unchecked.
 */
package com.ralnodor.youji.data.event.init;

public class InitModificationPwdEvent extends InitBaseEvent {
  public int action;
  public InitModificationPwdEvent(int action) {
    this.action = action;
  }
}
