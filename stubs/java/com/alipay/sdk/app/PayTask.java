/*
 * Stand-in for Alipay's Android SDK (com.alipay.sdk.app.PayTask), which no package registry
 * serves: a billing stand-in with only the members that PayManagerImpl calls. Nothing is paid and
 * no Alipay app is opened; pay answers at once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The default answer: not paid (the app takes only status 9000 as paid), with a memo. */
    public static final String UNPAID = "resultStatus={6001};memo={支付宝替身：未付款};result={}";

    private static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * Not an SDK member: sets the answer of the later pay calls, in the SDK's form
     * resultStatus={…};memo={…};result={…}; null restores UNPAID.
     */
    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once; the real PayTask.pay blocks until Alipay answers.
        return answer;
    }
}
