/*
 * Copies an address into an OkHttp form as six fields: province, city and region from the nested
 * area model, then street, name and phone; addressAreaModel must be non-null.
 */
package com.ralnodor.youji.data.manager.tools;

import android.support.annotation.NonNull;

import com.ralnodor.youji.data.model.address.AddressModel;

import okhttp3.FormBody;

public class ToolsAddress {

    public static void builderAddressRequest(@NonNull FormBody.Builder builder, @NonNull AddressModel address) {
        builder.add("province", address.addressAreaModel.addressProvince);
        builder.add("city", address.addressAreaModel.addressCity);
        builder.add("region", address.addressAreaModel.addressRegion);
        builder.add("address", address.addressContent);
        builder.add("name", address.userName);
        builder.add("phone", address.userPhone);
    }
}
