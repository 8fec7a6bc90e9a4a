/*
 * Serializable event that carries one order id field declared non-null, set by the constructor.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.NonNull;

public class InitRefundEditEvent extends InitBaseEvent {

  @NonNull
  public String orderId;

  public InitRefundEditEvent(String orderId) {
    this.orderId = orderId;
  }
}
