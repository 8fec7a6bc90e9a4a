/*
 * Converts order-related JSON into order models: a checkout preview with discounts, the money
 * breakdown, the two payment-signing payloads, the pay-method split, order list summaries and the
 * full order. Commodity parts are delegated to MapperMarket, and addresses, logistics and refunds
 * to their own mappers. Each mapper returns null when CheckUtils.isEmpty reports the input empty.
 * Otherwise it reads keys with org.json opt getters, so missing scalars become "" or 0. The list
 * mapper skips null results and returns an immutable empty list for an empty array.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderInfoModel;
import com.ralnodor.youji.data.model.order.OrderModel;
import com.ralnodor.youji.data.model.order.OrderPayMethodModel;
import com.ralnodor.youji.data.model.order.OrderSummaryModel;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.data.model.pay.WechatPaySingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperOrder {

    /**
     * Assembles the checkout preview from the commodity under "Item", its add-ons, the delivery
     * address and the amounts offered by invite code, coupon and wallet.
     */
    public static OrderInfoModel mapperOrderInfoModel(@NonNull JSONObject json) {
        OrderInfoModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new OrderInfoModel();
            JSONObject itemObj = json.optJSONObject("Item");
            model.summaryModel = MapperMarket.mapperSummaryModel(itemObj);
            if (!CheckUtils.isEmpty(itemObj)){
                // The rebate sits inside the "Item" object rather than at the top level, so it is
                // read only when that object is non-empty.
                model.amountInviteCode = itemObj.optInt("rebate");
            }
            model.commodityAdditionModels = MapperMarket.mapperAdditionList(json.optJSONArray("AdditionalItems"));
            model.addressModel = MapperAddress.mapperAddressModel(json.optJSONObject("Address"));
            JSONObject couponJson = json.optJSONObject("Coupon");
            // The coupon amount comes from "count" and the wallet amount from "amount". When
            // either object is absent, its field keeps its initial value instead of being set to
            // 0.
            if (couponJson != null) {
                model.amountCoupon = couponJson.optInt("count");
            }
            JSONObject walletJson = json.optJSONObject("Wallet");
            if (walletJson != null) {
                model.amountWallet = walletJson.optInt("amount");
            }
        }
        return model;
    }

    /**
     * Maps the server's keys to the model's names: "total_price" to totalPrice, "freight" to
     * expressAdd, "pay" to actualPay, and "coupon", "code" and "wallet" to the three discount
     * fields. Missing keys give 0.
     */
    public static OrderCountResultModel mapperOrderResult(@NonNull JSONObject json) {
        OrderCountResultModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new OrderCountResultModel();
            model.totalPrice = json.optInt("total_price");
            model.expressAdd = json.optInt("freight");
            model.actualPay = json.optInt("pay");
            model.couponSub = json.optInt("coupon");
            model.inviteSub = json.optInt("code");
            model.walletSub = json.optInt("wallet");
        }
        return model;
    }

    /**
     * Copies each signing field as a string under the same key. "payment_type" is stored in
     * partnerType. MapperPay.mapperSignModelToString later joins these fields back together in
     * this same order.
     */
    public static AliPaySignModel mapperOrderPaySignModel(@NonNull JSONObject json) {
        AliPaySignModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new AliPaySignModel();
            model.inputCharset = json.optString("_input_charset");
            model.body = json.optString("body");
            model.notifyUrl = json.optString("notify_url");
            model.outTradeNo = json.optString("out_trade_no");
            model.partner = json.optString("partner");
            model.partnerType = json.optString("payment_type");
            model.sellerId = json.optString("seller_id");
            model.service = json.optString("service");
            model.subject = json.optString("subject");
            model.totalFee = json.optString("total_fee");
            model.sign = json.optString("sign");
            model.signType = json.optString("sign_type");
        }
        return model;
    }

    public static WechatPaySingModel mapperWechatPaySingModel(JSONObject json) {
        WechatPaySingModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new WechatPaySingModel();
            model.appid = json.optString("appid");
            model.partnerid = json.optString("partnerid");
            model.prepayid = json.optString("prepayid");
            // "package" is stored as packageValue because package is a Java keyword. The timestamp
            // stays a string.
            model.packageValue = json.optString("package");
            model.nonceStr = json.optString("noncestr");
            model.timestamp = json.optString("timestamp");
            model.sign = json.optString("sign");
        }
        return model;
    }

    /**
     * Reads only the amount under "ALIPAY" in "main" and the amount under "WALLET" in "addition".
     * Any other channel keys in those objects are ignored.
     */
    public static OrderPayMethodModel mapperOrderPayMethodModel(@NonNull JSONObject json) {
        OrderPayMethodModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new OrderPayMethodModel();
            JSONObject mainJson = json.optJSONObject("main");
            if (!CheckUtils.isEmpty(mainJson)) {
                model.mainMoney = mainJson.optInt("ALIPAY");
            }
            JSONObject additionJson = json.optJSONObject("addition");
            if (!CheckUtils.isEmpty(additionJson)) {
                model.additionMoney = additionJson.optInt("WALLET");
            }
        }
        return model;
    }

    /**
     * List-row version of an order. The item is mapped from "Item" directly, and createTime stays
     * a string, while mapperOrderModel reads it as a long.
     */
    public static OrderSummaryModel mapperOrderSummaryModel(@NonNull JSONObject json) {
        OrderSummaryModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new OrderSummaryModel();
            model.orderId = json.optString("id");
            model.simpleModel = MapperMarket.mapperSimpleModel(json.optJSONObject("Item"));
            model.additionSimpleModels = MapperMarket.mapperSimpleList(json.optJSONArray("Additional"));
            model.originalStatus = json.optString("status");
            model.originalIsComment = json.optInt("is_comment");
            model.payMethodInfo = mapperOrderPayMethodModel(json.optJSONObject("Payments"));
            model.createTime = json.optString("create_time");
            // The remaining time to pay is read as a long, and a missing key gives 0.
            model.restPayTime = json.optLong("rest_pay_time");
        }
        return model;
    }

    /**
     * Full order detail. The address, express info and item are each nested one level deeper,
     * under "Buyer", "Logistic" and "Item". Each is mapped only when its wrapper object is
     * non-empty.
     */
    public static OrderModel mapperOrderModel(@NonNull JSONObject json) {
        OrderModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new OrderModel();
            model.orderId = json.optString("id");
            model.refundInfoModel = MapperRefund.mapperRefundInfoModel(json.optJSONObject("RefundInfo"));
            JSONObject buyerObj = json.optJSONObject("Buyer");
            if (!CheckUtils.isEmpty(buyerObj)) {
                model.addressModel = MapperAddress.mapperAddressModel(buyerObj.optJSONObject("Address"));
            }
            JSONObject logisticObj = json.optJSONObject("Logistic");
            if (!CheckUtils.isEmpty(logisticObj)) {
                model.expressModel = MapperExpress.mapperExpressModel(logisticObj.optJSONObject("Out"));
            }
            model.orderCountResultModel = mapperOrderResult(json.optJSONObject("AllMoney"));
            JSONObject itemObj = json.optJSONObject("Item");
            if (!CheckUtils.isEmpty(itemObj)) {
                // The item comes from "Snapshot" inside "Item", not from "Item" itself as in
                // mapperOrderSummaryModel.
                model.simpleModel = MapperMarket.mapperSimpleModel(itemObj.optJSONObject("Snapshot"));
            }
            model.additionSimpleModels = MapperMarket.mapperSimpleList(json.optJSONArray("Additional"));
            model.originalStatus = json.optString("status");
            model.originalIsComment = json.optInt("is_comment");
            // optLong also accepts a numeric string, and gives 0 when the key is missing or not
            // numeric.
            model.createTime = json.optLong("create_time");
            model.restPayTime = json.optLong("rest_pay_time");
        }
        return model;
    }

    /**
     * Null results from mapperOrderSummaryModel are skipped. An empty array yields the immutable
     * empty list.
     */
    public static List<OrderSummaryModel> mapperOrderPaySummaryList(@NonNull JSONArray json) {
        List<OrderSummaryModel> models = null;
        if (!CheckUtils.isEmpty(json)) {
            models = new ArrayList<>(json.length());
            OrderSummaryModel item;
            for (int i = 0; i < json.length(); i++) {
                item = mapperOrderSummaryModel(json.optJSONObject(i));
                if (item != null) models.add(item);
            }
        } else {
            models = Collections.emptyList();
        }
        return models;
    }
}
