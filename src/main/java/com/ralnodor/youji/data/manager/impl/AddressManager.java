/*
 * Declares the signed-in user's address operations: add, edit and remove, listing, and marking one
 * address as default. Each method returns nothing and reports through the callback it is given.
 * Remove and set-default name an address by its item id, while add and edit take a whole
 * AddressModel.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.address.AddressModel;

/**
 * The signed-in user's addresses; every call needs a stored access token.
 */
public interface AddressManager {

    void operateAddAddress(@NonNull AddressModel addressModel, CallbackWithVoid callback);

    void operateEditAddress(@NonNull AddressModel addressModel, CallbackWithVoid callback);

    void operateRemoveAddress(@NonNull String itemId, CallbackWithVoid callback);

    void fetchAddressModelList(boolean useCache, CallbackWithList<AddressModel> callback);

    void operateSetAddressDefault(@NonNull String itemId, CallbackWithVoid callback);

    void fetchAddressDefaultModel(CallbackWithModel<AddressModel> callback);
}
