/*
 * Serializable event that carries one item id, marked non-null and set by the constructor.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.NonNull;

public class InitEvaluationListEvent extends InitBaseEvent {

  @NonNull
  public String itemId;

  public InitEvaluationListEvent(String itemId) {
    this.itemId = itemId;
  }
}
