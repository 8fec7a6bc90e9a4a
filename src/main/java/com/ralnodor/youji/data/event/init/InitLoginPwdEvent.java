/*
 * Serializable event that carries one account string, annotated non-null on both the field and the
 * constructor parameter.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.NonNull;

public class InitLoginPwdEvent extends InitBaseEvent {
  @NonNull
  public String account;

  public InitLoginPwdEvent(@NonNull String account) {
    this.account = account;
  }
}
