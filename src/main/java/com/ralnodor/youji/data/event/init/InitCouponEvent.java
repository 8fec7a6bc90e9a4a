/*
 * Serializable event that carries a check-or-option action; the option form also holds an order id
 * and a coupon item id.
 */
package com.ralnodor.youji.data.event.init;

import com.ralnodor.youji.data.event.helper.ActionCheckOption;

public class InitCouponEvent extends InitBaseEvent {
  @ActionCheckOption.Action
  public int action;

  public String orderId;
  public String couponItemId;

  /**
   * The check form leaves orderId and couponItemId null.
   */
  public InitCouponEvent() {
    action = ActionCheckOption.ActionCheck;
  }

  public InitCouponEvent(String orderId, String couponItemId) {
    action = ActionCheckOption.ActionOption;
    this.orderId = orderId;
    this.couponItemId = couponItemId;
  }
}
