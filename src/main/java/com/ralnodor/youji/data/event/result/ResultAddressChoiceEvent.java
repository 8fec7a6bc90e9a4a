/*
 * Result event that holds a chosen address model, which may be null; unlike the init events it is
 * not Serializable.
 */
package com.ralnodor.youji.data.event.result;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.address.AddressModel;

public class ResultAddressChoiceEvent {
  @Nullable
  public AddressModel addressModel;

  public ResultAddressChoiceEvent(@Nullable AddressModel addressModel) {
    this.addressModel = addressModel;
  }
}
