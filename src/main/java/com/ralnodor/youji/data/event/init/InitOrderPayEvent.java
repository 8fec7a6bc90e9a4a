/*
 * Serializable event that bundles payment inputs: an order id, an int amount, a list of commodity
 * descriptions, a long end time and an action code.
 */
package com.ralnodor.youji.data.event.init;

import java.util.List;

public class InitOrderPayEvent extends InitBaseEvent {
  public String orderId;
  public int payAmount;
  public List<String> commodityDecs;
  public long endTime;
  public int action;

  /**
   * The list reference is stored as passed, not copied, so later changes to the caller's list show
   * through this event.
   */
  public InitOrderPayEvent(String orderId, int payAmount, List<String> commodityDecs, long endTime, int action) {
    this.orderId = orderId;
    this.payAmount = payAmount;
    this.commodityDecs = commodityDecs;
    this.endTime = endTime;
    this.action = action;
  }
}
