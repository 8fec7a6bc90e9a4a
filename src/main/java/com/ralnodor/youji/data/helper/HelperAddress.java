/*
 * Flattens an AddressModel into one display string from its province, city, region and detail
 * text. A missing model or a missing area part gives an empty string rather than null.
 */
package com.ralnodor.youji.data.helper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.address.AddressModel;

/**
 * 类说明：地址相关的辅助映射类
 */
public class HelperAddress {
    /**
     * 地址对象映射为String对象
     *
     * @param addressModel
     *
     * @return
     */
    public static String mapperAddressModelToString(@NonNull AddressModel addressModel) {
        String addressString = "";
        if (CheckUtils.isNull(addressModel) || CheckUtils.isNull(addressModel.addressAreaModel)) {
            return addressString;
        }
        // Parts are appended with no separator, so province, city, region and content run together
        // in that order.
        StringBuilder builder = new StringBuilder();
        builder.append(addressModel.addressAreaModel.addressProvince)
                .append(addressModel.addressAreaModel.addressCity)
                .append(addressModel.addressAreaModel.addressRegion)
                .append(addressModel.addressContent);
        addressString = builder.toString();
        return addressString;
    }
}
