/*
 * Serializable event that carries a phone string, set by its one constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitLoginCaptchaEvent extends InitBaseEvent {
  public String phone;
  public InitLoginCaptchaEvent(String phone) {
      this.phone = phone;
  }
}
