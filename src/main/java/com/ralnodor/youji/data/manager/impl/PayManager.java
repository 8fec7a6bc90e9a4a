/*
 * Declares client-side WeChat and Alipay payment calls that take the sign models the order manager
 * fetches; only the Alipay call reports back through a callback.
 */
package com.ralnodor.youji.data.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.data.model.pay.WechatPaySingModel;

public interface PayManager {
    void wechatpay(WechatPaySingModel wechatPaySingModel, Context context);
    void alipay(@NonNull AliPaySignModel aliPaySignModel, Activity activity, @NonNull CallbackWithVoid callback);
}
