/*
 * Serializable event that pairs an address model with a check-or-compile action code, and the
 * constructor used decides the action.
 */
package com.ralnodor.youji.data.event.init;

import com.ralnodor.youji.data.event.helper.ActionCheckCompile;
import com.ralnodor.youji.data.model.address.AddressModel;

public class InitAddressDetailEvent extends InitBaseEvent {
  final public AddressModel model;

  @ActionCheckCompile.Action
  public int action;

  /**
   * With no arguments the action is check and model stays null.
   */
  public InitAddressDetailEvent() {
    action = ActionCheckCompile.ActionCheck;
    this.model = null;
  }

  /**
   * Passing only a model implies the compile action.
   */
  public InitAddressDetailEvent(AddressModel model) {
    action = ActionCheckCompile.ActionCompile;
    this.model = model;
  }

  public InitAddressDetailEvent(@ActionCheckCompile.Action int action, AddressModel model) {
    this.action = action;
    this.model = model;
  }
}
