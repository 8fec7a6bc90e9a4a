/*
 * Serializable event that holds an order id and a final express model, which may be absent.
 */
package com.ralnodor.youji.data.event.init;

import com.ralnodor.youji.data.model.express.ExpressModel;

public class InitExpressListEvent extends InitBaseEvent {
  public String orderId;
  final public ExpressModel expressModel;

  public InitExpressListEvent(String orderId, ExpressModel expressModel) {
    this.orderId = orderId;
    this.expressModel = expressModel;
  }

  /**
   * The one-argument form leaves expressModel null.
   */
  public InitExpressListEvent(String orderId) {
    this.orderId = orderId;

    this.expressModel = null;
  }
}
