/*
 * Builds address models from server JSON and copies existing ones. An address carries a nested
 * area model that holds province, city and region. Both the JSON mapper and the copy method create
 * a fresh area object instead of sharing one, so editing a copy's area leaves the source
 * untouched. The list mapper feeds each array element through the single-object mapper.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.address.AddressAreaModel;
import com.ralnodor.youji.data.model.address.AddressModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperAddress {

    /**
     * Returns null for null input. Scalar fields are assigned directly, while the area goes
     * through the overload below.
     */
    public static AddressModel copyAddressMoodel(AddressModel addressBean) {
        AddressModel copyAddressBean = null;
        if (addressBean != null) {
            copyAddressBean = new AddressModel();
            copyAddressBean.id = addressBean.id;
            // The static type of the argument selects the AddressAreaModel overload. The copy
            // therefore gets its own area instance, or null when the source has none.
            copyAddressBean.addressAreaModel = copyAddressMoodel(addressBean.addressAreaModel);
            copyAddressBean.addressContent = addressBean.addressContent;
            copyAddressBean.userName = addressBean.userName;
            copyAddressBean.userPhone = addressBean.userPhone;
            copyAddressBean.isDefault = addressBean.isDefault;
            copyAddressBean.createTime = addressBean.createTime;
        }
        return copyAddressBean;
    }

    public static AddressAreaModel copyAddressMoodel(AddressAreaModel addressAreaModel) {
        AddressAreaModel copyAddressAreaModel = null;
        if (addressAreaModel != null) {
            copyAddressAreaModel = new AddressAreaModel();
            copyAddressAreaModel.addressProvince = addressAreaModel.addressProvince;
            copyAddressAreaModel.addressCity = addressAreaModel.addressCity;
            copyAddressAreaModel.addressRegion = addressAreaModel.addressRegion;
        }
        return copyAddressAreaModel;
    }

    public static AddressModel mapperAddressModel(@NonNull JSONObject jsonAddress) {
        AddressModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonAddress)) {
            resultModel = new AddressModel();
            resultModel.id = jsonAddress.optString("id");
            // The flat JSON keys "province", "city" and "region" are regrouped into a nested area
            // object.
            resultModel.addressAreaModel = new AddressAreaModel();
            resultModel.addressAreaModel.addressProvince = jsonAddress.optString("province");
            resultModel.addressAreaModel.addressCity = jsonAddress.optString("city");
            resultModel.addressAreaModel.addressRegion = jsonAddress.optString("region");
            resultModel.addressContent = jsonAddress.optString("address");
            resultModel.userName = jsonAddress.optString("name");
            resultModel.userPhone = jsonAddress.optString("phone");
            // A missing "is_default" reads as false, so an address is marked default only when the
            // JSON says so.
            resultModel.isDefault = jsonAddress.optBoolean("is_default");
            resultModel.createTime = jsonAddress.optString("create");
        }
        return resultModel;
    }


    public static List<AddressModel> mapperAddressModelList(@NonNull JSONArray jsonAddresses) {
        List<AddressModel> resultModels = null;
        // For an empty array the result is Collections.emptyList(), which is immutable, so callers
        // must not add to it. Otherwise, elements for which mapperAddressModel returns null are
        // dropped, so the list can be shorter than the array.
        if (!CheckUtils.isEmpty(jsonAddresses)) {
            resultModels = new ArrayList<>(jsonAddresses.length());
            for (int index = 0; index < jsonAddresses.length(); index++) {
                AddressModel addressModel = mapperAddressModel(jsonAddresses.optJSONObject(index));
                if (addressModel != null) {
                    resultModels.add(addressModel);
                }
            }
        } else {
            resultModels = Collections.emptyList();
        }
        return resultModels;
    }

}
