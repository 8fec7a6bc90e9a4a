/*
 * Serializable event that carries an int action, which is 0 when built with no arguments.
 */
package com.ralnodor.youji.data.event.init;

public class InitOrderEvent extends InitBaseEvent {
  public int action;

  public InitOrderEvent() {
    this.action = 0;
  }

  public InitOrderEvent(int action) {
    this.action = action;
  }
}
