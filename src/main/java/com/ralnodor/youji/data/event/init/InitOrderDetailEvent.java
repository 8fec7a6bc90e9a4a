/*
 * Serializable event that carries an order id; only the constructor parameter, not the field, is
 * annotated non-null.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.NonNull;

public class InitOrderDetailEvent extends InitBaseEvent {
  public String orderId;

  public InitOrderDetailEvent(@NonNull String orderId) {
    this.orderId = orderId;
  }
}
