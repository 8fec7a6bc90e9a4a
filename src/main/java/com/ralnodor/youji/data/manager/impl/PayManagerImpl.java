/*
 * Starts payments through two SDKs. For WeChat it copies the fields of a signed model into a
 * `PayReq` and hands it to the WeChat API. For Alipay it runs the blocking `PayTask` on a pool
 * thread, maps the raw result to an error message, and posts success or failure back through the
 * inherited `handler`. The class is a lazily created singleton reached through `getInstance`.
 */
package com.ralnodor.youji.data.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.RunnerManager;
import com.ralnodor.youji.data.manager.mapper.MapperPay;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.data.model.pay.WechatPaySingModel;

@ReverseSuper()
public class PayManagerImpl
        extends BaseManager
        implements PayManager {
    private static PayManagerImpl instance;

    private PayManagerImpl() {
    }

    /**
     * The instance is created under the class lock, so concurrent first calls still produce one
     * object. The return happens after the lock is released.
     */
    public static PayManagerImpl getInstance() {
        synchronized (PayManagerImpl.class) {
            if (instance == null) {
                instance = new PayManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void wechatpay(WechatPaySingModel model, Context context) {
        // The API is registered with the model's app id before `sendReq`. This method reports no
        // result; the outcome arrives outside this class.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(model.appid);
        PayReq payReq   = new PayReq();
        payReq.appId     = model.appid;
        payReq.partnerId  = model.partnerid;
        payReq.prepayId   = model.prepayid;
        payReq.packageValue = model.packageValue;
        payReq.nonceStr   = model.nonceStr;
        payReq.timeStamp   = model.timestamp;
        payReq.sign        = model.sign;
        api.sendReq(payReq);
    }

    @Override
    public void alipay(@NonNull final AliPaySignModel model,
                       final Activity activity,
                       @NonNull final CallbackWithVoid callback) {
        // `PayTask.pay` blocks until the Alipay flow ends, so the whole sequence runs on the
        // thread pool instead of the caller's thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                String paySign = MapperPay.mapperSignModelToString(model);
                // If the mapper yields no sign string, neither `success` nor `failure` is posted,
                // so the callback hears nothing.
                if (paySign != null) {
                    String papResult = payTask.pay(paySign, true);
                    String errmsg = MapperPay.handlePayResult(papResult);
                    // An empty message from `handlePayResult` counts as success. Any other text is
                    // passed to the callback as the failure message with `SPECIFY_BY_MSG`.
                    if (CheckUtils.isEmpty(errmsg)) {
                        this.success();
                    } else {
                        this.failure(ErrorCode.SPECIFY_BY_MSG, errmsg);
                    }
                }
            }

            // Both helpers post through `handler`, so the callback runs on that handler's thread
            // and not on the pool thread.
            private void success() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success();
                    }
                });
            }

            private void failure(final int errcode, final String errmsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(errcode, errmsg);
                    }
                });
            }
        };
        RunnerManager.runInThreadPool(runnable);
    }
}
