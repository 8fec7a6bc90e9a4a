/*
 * Maps coupon JSON into CouponModel objects, one at a time or as a list. The list mapper passes
 * each array element to the single mapper and keeps only non-null results.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.coupon.CouponModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperCoupon {

    @Nullable
    public static CouponModel mapperCouponModel(@Nullable JSONObject jsonCoupon){
        CouponModel resultModel = null;
        if (jsonCoupon != null){
            resultModel = new CouponModel();
            resultModel.id = jsonCoupon.optString("id");
            resultModel.isUsed = jsonCoupon.optBoolean("is_used");
            resultModel.name = jsonCoupon.optString("name");
            resultModel.description = jsonCoupon.optString("description");
            resultModel.subMoney = jsonCoupon.optInt("sub_money");
            resultModel.isExpired = jsonCoupon.optBoolean("is_expired");
            resultModel.endTime = jsonCoupon.optString("end_time");
        }
        return resultModel;
    }


    public static List<CouponModel> mapperCouponListModel(@NonNull JSONArray jsonCoupons){
        List<CouponModel> resultModels = null;
        // An empty array gives the immutable Collections.emptyList(), so callers cannot add to the
        // result.
        if (CheckUtils.isEmpty(jsonCoupons)){
            resultModels = Collections.emptyList();
        } else {
            resultModels = new ArrayList<>(jsonCoupons.length());
            for (int i=0; i<jsonCoupons.length(); i++){
                CouponModel couponModel = mapperCouponModel(jsonCoupons.optJSONObject(i));
                if (couponModel != null){
                    resultModels.add(couponModel);
                }
            }
        }
        return resultModels;
    }

}
