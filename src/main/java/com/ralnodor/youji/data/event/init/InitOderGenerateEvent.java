/*
 * Serializable event that carries a single non-null id string passed to the constructor.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.NonNull;

public class InitOderGenerateEvent extends InitBaseEvent {
  @NonNull
  public String id;

  public InitOderGenerateEvent(@NonNull String id) {
    this.id = id;
  }
}
