/*
 * Serializable event that carries a create-or-compile action and, for compile, the id of an
 * address that is already selected.
 */
package com.ralnodor.youji.data.event.init;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.event.helper.ActionCreateCompile;

public class InitAddressEvent extends InitBaseEvent {
  @Nullable
  public String selectedAddressId;
  @ActionCreateCompile.Action
  public int action;

  public InitAddressEvent(String selectedAddressId) {
    this.action = ActionCreateCompile.ActionCompile;
    this.selectedAddressId = selectedAddressId;
  }

  /**
   * The create form leaves selectedAddressId null.
   */
  public InitAddressEvent() {
    this.action = ActionCreateCompile.ActionCreate;
  }
}
