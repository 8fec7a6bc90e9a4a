/*
 * Result event that holds a chosen id, which may be null.
 */
package com.ralnodor.youji.data.event.result;

import android.support.annotation.Nullable;

public class ResultCouponChoiceEvent {
  @Nullable
  public String id;

  public ResultCouponChoiceEvent(@Nullable String id) {
    this.id = id;
  }
}
