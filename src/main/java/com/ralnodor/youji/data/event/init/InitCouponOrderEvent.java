/*
 * Serializable event that holds an order id and a selected id, both set by its one constructor.
 */
package com.ralnodor.youji.data.event.init;

public class InitCouponOrderEvent  extends InitBaseEvent {
  public String orderId;
  public String selectId;

  public InitCouponOrderEvent(String orderId, String selectId) {
    this.orderId = orderId;
    this.selectId = selectId;
  }
}
