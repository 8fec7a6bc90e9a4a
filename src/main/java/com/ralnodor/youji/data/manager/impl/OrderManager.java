/*
 * Declares the order operations the app can request: listing, detail, refund and express lookups,
 * price preview, order creation, payment signing, cancellation, receipt confirmation and refund
 * edits. Every fetch method takes a cache flag first, and no operate method takes one. Results
 * come back only through the list, model or void callback passed last.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.express.ExpressModel;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderGenerateModel;
import com.ralnodor.youji.data.model.order.OrderModel;
import com.ralnodor.youji.data.model.order.OrderSummaryModel;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.data.model.pay.WechatPaySingModel;
import com.ralnodor.youji.data.model.refund.RefundModel;

import java.util.List;

public interface OrderManager {

    /**
     * pages and perpage page through the summaries by order type. isv is an extra flag passed
     * through unchanged.
     */
    void fetchOrderSummaryList(boolean isCache, @NonNull String type, boolean isv, int pages, int perpage, CallbackWithList<OrderSummaryModel> callback);

    void fetchOrderDetailModel(boolean isCache, @NonNull String id, CallbackWithModel<OrderModel> callback);

    void fetchRefundInfoModel(boolean isCache, @NonNull String id, CallbackWithModel<RefundModel> callback);

    void fetchExpressModel(boolean isCache, @NonNull String id, CallbackWithModel<ExpressModel> callback);

    void operateDemand(@NonNull CallbackWithVoid callback);

    /**
     * Takes the same first five inputs as operateCreateOrderModel, ending in a use flag where
     * creation takes a pay type, so the preview and the created order can be computed from
     * matching arguments. coupons carries no non-null annotation.
     */
    void operateOrderCountResultModel(@NonNull String itemId, @NonNull String standardId, @NonNull String addressId, List<String> coupons, @NonNull String message, boolean use, CallbackWithModel<OrderCountResultModel> callback);

    /**
     * The payType chosen here presumably precedes the separate Alipay or WeChat signing calls,
     * which take the resulting order id.
     */
    void operateCreateOrderModel(@NonNull String itemId, @NonNull String standardId, @NonNull String addressId, List<String> coupons, @NonNull String message, @NonNull String payType, CallbackWithModel<OrderGenerateModel> callback);

    void operateAlipaySignByOrderIdModel(@NonNull String orderId, CallbackWithModel<AliPaySignModel> callback);

    void operateWechatSignByOrderIdModel(@NonNull String orderId, CallbackWithModel<WechatPaySingModel> callback);

    void operateCancelOrder(@NonNull String orderId, CallbackWithVoid callback);

    void operateConfirmRecevice(@NonNull String orderId, CallbackWithVoid callback);//confirm receive

    /**
     * Keyed by an act id rather than an order id, unlike the cancel and confirm-receipt calls
     * above it.
     */
    void operateOrderReceive(@NonNull String actId, CallbackWithVoid callback);

    void operateRefundCancel(@NonNull String refundId, CallbackWithVoid callback);

    /**
     * Every edit field is required as non-null, alongside the refund id and a typeId.
     */
    void operateRefundEdit(@NonNull String refundId, @NonNull String typeId, @NonNull String reason, @NonNull String cdnNumber, @NonNull String cdnId, @NonNull String phone, CallbackWithVoid callback);

}
