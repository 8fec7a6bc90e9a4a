/*
 * Converts refund JSON from the server into two models: the address, name and phone of the refund
 * recipient, and the refund record attached to an order. Each mapper returns null when
 * CheckUtils.isEmpty reports the input empty. Otherwise it reads keys with org.json opt getters,
 * so missing strings become "" and missing times 0. MapperOrder calls mapperRefundInfoModel for an
 * order's "RefundInfo".
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.refund.RefundInfoModel;
import com.ralnodor.youji.data.model.refund.RefundTargetInfoModel;

import org.json.JSONObject;

public class MapperRefund {

    /**
     * Copies "address", "name" and "phone" unchanged.
     */
    public static RefundTargetInfoModel mapperRefundTargetInfoModel(@NonNull JSONObject json) {
        RefundTargetInfoModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new RefundTargetInfoModel();
            model.address = json.optString("address");
            model.name = json.optString("name");
            model.phone = json.optString("phone");
        }
        return model;
    }

    /**
     * Renames several keys: "purchase_id" to orderId, "contact_name" and "contact_phone" to name
     * and phone, and "logistic_company" and "logistic_id" to the express fields. The create and
     * modify times are read as longs.
     */
    public static RefundInfoModel mapperRefundInfoModel(@NonNull JSONObject json) {
        RefundInfoModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new RefundInfoModel();
            model.id = json.optString("id");
            model.orderId = json.optString("purchase_id");
            model.accountId = json.optString("account_id");
            model.createTime = json.optLong("create_time");
            model.modifyTime = json.optLong("modify_time");
            model.name = json.optString("contact_name");
            model.phone = json.optString("contact_phone");
            model.reason = json.optString("reason");
            model.expressCompany = json.optString("logistic_company");
            model.expressNumber = json.optString("logistic_id");
        }
        return model;
    }
}
