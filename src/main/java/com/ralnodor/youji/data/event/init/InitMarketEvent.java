/*
 * Serializable event that carries a non-null key string; the no-argument constructor sets it to
 * the empty string rather than leaving it null.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.NonNull;

public class InitMarketEvent extends InitBaseEvent {
  public InitMarketEvent() {
    this.key = "";
  }

  public InitMarketEvent(String key) {
    this.key = key;
  }
  @NonNull
  public String key;
}
