/*
 * Serializable event that carries an order id plus default name and phone strings, stored
 * unchanged from the constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitRefundApplyEvent extends InitBaseEvent {
  public String orderId;
  public String defaultName;
  public String defaultPhone;

  public InitRefundApplyEvent(String orderId, String defaultName, String defaultPhone) {
    this.orderId = orderId;
    this.defaultName = defaultName;
    this.defaultPhone = defaultPhone;
  }
}
