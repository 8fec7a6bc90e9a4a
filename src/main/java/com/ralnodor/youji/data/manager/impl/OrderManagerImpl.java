/*
 * Sends order, payment-sign, logistics and refund requests to the store API through one shared
 * instance of this class. All methods except operateDemand build an anonymous BaseRunner and call
 * execute() on it. In that runner, checkAndSet sets the URL, reads the access token from
 * accessTokenManager, rejects bad input by throwing FailureException(2, message) and posts a form
 * body. Its analysis method then turns the JSON reply into the Object[] that goes on with the
 * callback. The operate calls pass 2 to BaseRunner, and the fetch calls pass 1 plus the caller's
 * cache flag.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperExpress;
import com.ralnodor.youji.data.manager.mapper.MapperOrder;
import com.ralnodor.youji.data.manager.mapper.MapperRefund;
import com.ralnodor.youji.data.model.express.ExpressModel;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderGenerateModel;
import com.ralnodor.youji.data.model.order.OrderModel;
import com.ralnodor.youji.data.model.order.OrderSummaryModel;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.data.model.pay.WechatPaySingModel;
import com.ralnodor.youji.data.model.refund.RefundModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

@ReverseSuper
public class OrderManagerImpl extends BaseManager implements OrderManager {
    /**
     * Lazily created single instance. It is only written inside getInstance, under the class lock.
     */
    private static OrderManagerImpl instance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private OrderManagerImpl() {
        super();
    }

    /**
     * Holds the class lock for the whole check-and-create, so two threads calling at once end up
     * with the same instance. The lock is taken on every call, not only the first.
     */
    public static OrderManagerImpl getInstance() {
        synchronized (OrderManagerImpl.class) {
            if (instance == null) {
                instance = new OrderManagerImpl();
            }
        }

        return instance;
    }

    /**
     * 计算商品的价格
     *
     * @param id
     * @param addressId
     * @param couponId
     * @param additionIds
     * @param inviteCode
     * @param callback
     */
    @Override
    public void operateOrderCountResultModel(@NonNull final String id, @NonNull final String addressId, @NonNull final String couponId,
                                        final List<String> additionIds, @NonNull final String inviteCode, boolean isUserWallet, CallbackWithModel<OrderCountResultModel> callback) {
        // Asks the server to price an order before it exists. It sends the same item, address,
        // coupon, add-on and invite-code fields that operateCreateOrderModel sends later, plus the
        // wallet flag.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/calc_price?type=json");

                // The token is read when checkAndSet runs, not when this method is called. An
                // empty token fails with the token manager's own message instead of the generic
                // parameter error.
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                // Item and address are required. Coupon, add-ons and invite code are optional and
                // are left out of the form entirely when empty, rather than sent as blank fields.
                if (CheckUtils.isEmpty(id)
                        || CheckUtils.isEmpty(addressId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }
                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("item_id", id);
                builder1.add("address_id", addressId);
                if (!CheckUtils.isEmpty(couponId)) {
                    builder1.add("coupon_id", couponId);
                }
                if (!CheckUtils.isEmpty(additionIds)) {
                    // The add-on id list travels as one field holding a JSON array string; for
                    // example, ids "3" and "7" become additional_ids=["3","7"].
                    builder1.add("additional_ids", new JSONArray(additionIds).toString());
                }
                if (!CheckUtils.isEmpty(inviteCode)) {
                    builder1.add("code", inviteCode);
                }
                // Always sent: "1" when the wallet is to be used and "0" otherwise.
                builder1.add("use_wallet", isUserWallet ? "1" : "0");

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // A null reply, or one without a "result" object, yields null instead of an array.
                // Otherwise the single element is the mapped price result.
                if (jsonObject != null) {
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    if (jsonResult != null) {
                        OrderCountResultModel model = MapperOrder.mapperOrderResult(jsonResult);
                        return new Object[]{model};
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * 生成订单
     * @param itemId
     * @param addressId
     * @param couponId
     * @param additionIds
     * @param inviteCode
     * @param payPwd
     * @param callback
     */
    @Override
    public void operateCreateOrderModel(@NonNull final String itemId, @NonNull final String addressId, @NonNull final String couponId,
                                        final List<String> additionIds, @NonNull final String inviteCode, @NonNull final String payPwd, CallbackWithModel<OrderGenerateModel> callback) {
        // Creates the order using the same required and optional field rules as the price
        // calculation. The payment password is also optional.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/create?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                // Required fields are checked after the token, so a missing token is reported
                // before a missing item or address.
                if (CheckUtils.isEmpty(itemId)
                        || CheckUtils.isEmpty(addressId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }
                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("item_id", itemId);
                builder1.add("address_id", addressId);
                if (!CheckUtils.isEmpty(couponId)) {
                    builder1.add("coupon_id", couponId);
                }
                if (!CheckUtils.isEmpty(additionIds)) {
                    builder1.add("additional_ids", new JSONArray(additionIds).toString());
                }
                if (!CheckUtils.isEmpty(inviteCode)) {
                    builder1.add("code", inviteCode);
                }
                // The payment password is posted only when non-empty, so an order needing no
                // password is created with just the other fields.
                if (!CheckUtils.isEmpty(payPwd)) {
                    builder1.add("pay_pwd", payPwd);
                }

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    if (jsonResult != null) {
                        // optString and optInt fall back to "" and 0 when the keys are missing, so
                        // a result without them still yields a model; for example, {"id":"A1"}
                        // gives id "A1" and a pay amount of 0.
                        String id = jsonResult.optString("id");
                        int needPayAmount = jsonResult.optInt("pay");
                        OrderGenerateModel model = new OrderGenerateModel(id, needPayAmount);
                        return new Object[]{model};
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * 拿到订单获取支付宝支付极简模型
     * @param orderId
     * @param callback
     */
    @Override
    public void operateAlipaySignByOrderIdModel(@NonNull final String orderId, CallbackWithModel<AliPaySignModel> callback) {
        // Fetches the parameters the Alipay client needs for an existing order. Only the token and
        // the order id are posted.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/pay/alipay/mobile/redirect_info?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }
                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    // The result object is tested with CheckUtils.isEmpty rather than a null
                    // check. The mapper receives the nested "parameters" object, which
                    // optJSONObject returns as null when that key is missing or not an object.
                    if (!CheckUtils.isEmpty(jsonResult)) {
                        JSONObject jsonActResult = jsonResult.optJSONObject("parameters");
                        AliPaySignModel model = MapperOrder.mapperOrderPaySignModel(jsonActResult);
                        return new Object[]{model};
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * 拿到订单获取微信支付极简模型
     * @param orderId
     * @param callback
     */
    @Override
    public void operateWechatSignByOrderIdModel(@NonNull final String orderId, CallbackWithModel<WechatPaySingModel> callback) {
        // Same request shape as the Alipay call, sent to the WeChat endpoint with an extra
        // type=APP field.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/pay/wechat/mobile/redirect_info?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }
                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);
                builder1.add("type", "APP");

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // Here "result" is not checked: whatever optJSONObject returns for it, possibly
                // null, goes straight to the mapper, and only an empty reply gives null.
                if (!CheckUtils.isEmpty(jsonObject)) {
                    WechatPaySingModel model = MapperOrder.mapperWechatPaySingModel(jsonObject.optJSONObject("result"));
                    return new Object[]{model};
                }

                return null;
            }
        }.execute();
    }

    /**
     * 取消订单
     * @param orderId
     * @param callback
     */
    @Override
    public void operateCancelOrder(@NonNull final String orderId, CallbackWithVoid callback) {
        // Cancels the order. The server's "msg" text is the only thing taken from the reply.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/cancel?type=json");

                // The order id is checked before the token here, so when both are missing the
                // caller sees the parameter error rather than the token message. The fetch methods
                // check in the opposite order.
                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);

                requestBuilder.post(builder1.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // A null reply gives an empty array rather than null. A reply without "msg" gives
                // a one-element array holding "".
                if (jsonObject != null) {
                    String model = jsonObject.optString("msg");
                    return new Object[]{model};
                }

                return new Object[0];
            }
        }.execute();
    }

    /**
     * 确认收货
     * @param orderId
     * @param callback
     */
    @Override
    public void operateConfirmRecevice(@NonNull final String orderId, CallbackWithVoid callback) {
        // Posts the token and order id to the logistic receive endpoint; operateOrderReceive
        // further down builds the identical request.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/logistic/receive?type=json");

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);

                requestBuilder.post(builder1.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String model = jsonObject.optString("msg");
                    return new Object[]{model};
                }

                return new Object[0];
            }
        }.execute();
    }

    /**
     * 拿到订单简要列表
     * @param userCache
     * @param type
     * @param isDesc
     * @param pages
     * @param perpage
     * @param callback
     */
    @Override
    public void fetchOrderSummaryList(boolean userCache, @NonNull final String type, final boolean isDesc, int pages, int perpage, CallbackWithList<OrderSummaryModel> callback) {
        // Passes 1 and the caller's userCache flag to BaseRunner, the pattern shared by every
        // fetch method in this class.
        new BaseRunner(callback, 1, userCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/list?type=json");

                // Non-positive paging values fall back to defaults; for example, pages 0 and
                // perpage -5 become page 1 with 30 per page.
                int fPages = pages >0 ? pages : 1;

                int fPerpage = perpage > 0 ? perpage : 30;

                // Runs before the token and type checks, so the first-page flag is set even when
                // the request then fails validation. Only a resolved page of 1 sets it to true.
                setFirstPage(fPages == 1);

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(type)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("page", String.valueOf(fPages));
                builder1.add("limit", String.valueOf(fPerpage));
                // type is sent as the list filter and must be non-empty. isDesc is sent as the
                // text "true" or "false".
                builder1.add("filter", type);
                builder1.add("desc", String.valueOf(isDesc));

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    // The whole "result" array goes to the mapper, which receives null when the
                    // key is absent. The resulting list is the single element of the returned
                    // array.
                    List<OrderSummaryModel> models = MapperOrder.mapperOrderPaySummaryList(jsonObject.optJSONArray("result"));
                    return new Object[]{models};
                }

                return null;
            }
        }.execute();
    }

    /**
     * 拿到订单详情
     * @param userCache
     * @param id
     * @param callback
     */
    @Override
    public void fetchOrderDetailModel(boolean userCache, @NonNull final String id, CallbackWithModel<OrderModel> callback) {
        // Loads one order's detail by id, passing the cache flag through like the list fetch.
        new BaseRunner(callback, 1, userCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/detail?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(id)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", id);

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                // The reply is tested with CheckUtils.isEmpty before its "result" object, possibly
                // null, is mapped. An empty reply yields null.
                if (!CheckUtils.isEmpty(jsonObject)) {
                    OrderModel model = MapperOrder.mapperOrderModel(jsonObject.optJSONObject("result"));
                    return new Object[]{model};
                }

                return null;
            }
        }.execute();
    }

    /**
     * 通过订单id拿到物流信息
     * @param userCache
     * @param orderId
     * @param callback
     */
    @Override
    public void fetchExpressModel(boolean userCache, @NonNull final String orderId, CallbackWithModel<ExpressModel> callback) {
        // Logistics are looked up by posting the order id, under the same id field the other order
        // calls use.
        new BaseRunner(callback, 1, userCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/logistic/info?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    // The mapper receives "result" as it is, which is null when absent. Only a
                    // null reply makes this return null.
                    ExpressModel model = MapperExpress.mapperExpressModel(jsonObject.optJSONObject("result"));
                    return new Object[]{model};
                }

                return null;
            }
        }.execute();
    }

    /**
     * 申请退款
     */
    @Override
    public void operateRefundEdit(@NonNull final String orderId, @NonNull final String reason, @NonNull final String name, @NonNull final String phone, @NonNull final String expressCompany, @NonNull final String expressNumber, CallbackWithVoid callback) {
        // Files a refund request. Name, phone and reason are always posted, even as empty strings.
        // The return shipping company and tracking number are added only when non-empty.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/refund?type=json");

                // The order id is the only required field checked, and it is checked before the
                // token.
                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);
                builder1.add("name", name);
                builder1.add("phone", phone);
                builder1.add("reason", reason);
                if(!CheckUtils.isEmpty(expressCompany)) {
                    builder1.add("logistic_company", expressCompany);
                }
                if(!CheckUtils.isEmpty(expressNumber)) {
                    builder1.add("logistic_id", expressNumber);
                }

                requestBuilder.post(builder1.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String model = jsonObject.optString("msg");
                    return new Object[]{model};
                }

                return new Object[0];
            }
        }.execute();
    }

    /**
     * 撤回退款
     */
    @Override
    public void operateRefundCancel(@NonNull final String orderId, CallbackWithVoid callback) {
        // Withdraws the refund for the order. The reply is handled like the other message-only
        // operations: "msg" text, or an empty array for a null reply.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/refund/cancel?type=json");

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);

                requestBuilder.post(builder1.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String model = jsonObject.optString("msg");
                    return new Object[]{model};
                }

                return new Object[0];
            }
        }.execute();
    }

    /**
     * 获取退款详情
     */
    @Override
    public void fetchRefundInfoModel(boolean userCache, @NonNull final String orderId, CallbackWithModel<RefundModel> callback) {
        // Reads the refund details for an order, with the caller's cache flag passed through.
        new BaseRunner(callback, 1, userCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/refund/info?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("access_token", accessToken);
                builder1.add("id", orderId);

                requestBuilder.post(builder1.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    // The result is split into two parts: "ReturnAddress" fills targetInfoModel
                    // and "RefundInfo" fills infoModel. Either part reaches its mapper as null
                    // when its key is absent, and the model is still returned.
                    if (!CheckUtils.isEmpty(jsonResult)) {
                        RefundModel model = new RefundModel();
                        model.targetInfoModel = MapperRefund.mapperRefundTargetInfoModel(jsonResult.optJSONObject("ReturnAddress"));
                        model.infoModel = MapperRefund.mapperRefundInfoModel(jsonResult.optJSONObject("RefundInfo"));
                        return new Object[]{model};
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * 提交定制需求
     * @param callback
     */
    @Override
    public void operateDemand(@NonNull final CallbackWithVoid callback) {
        // No request is made. After an 800 ms delay posted through the inherited handler, the
        // callback's success is called, so the callback has to be non-null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        }, 800L);
    }

    /**
     * 订单-确认收货
     *
     * @param orderId  订单id
     * @param callback
     */
    @Override
    public void operateOrderReceive(@NonNull final String orderId, CallbackWithVoid callback) {
        // Sends the same request as operateConfirmRecevice: the order id is checked first, then
        // the token, and the "msg" text is passed on.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws BaseRunner.FailureException {
                requestBuilder.url("https://api.store.example/purchase/logistic/receive?type=json");

                if (CheckUtils.isEmpty(orderId)) {
                    throw new BaseRunner.FailureException(2, "请求参数异常");
                }

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new BaseRunner.FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("access_token", accessToken);
                builder.add("id", orderId);

                requestBuilder.post(builder.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String model = jsonObject.optString("msg");
                    return new Object[]{model};
                }

                return new Object[0];
            }
        }.execute();
    }

}
