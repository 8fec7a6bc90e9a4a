/*
 * Runs the order payment screen's logic: it checks the order data from a sticky InitOrderPayEvent,
 * shows it, and counts down the time left to pay. Each second of elapsed time reaches work(),
 * which compares it with restTime. A pay request first fetches a signed order for orderId from
 * orderManager, then hands it to payManager. Alipay reports back through a callback, while WeChat
 * Pay reports back through a sticky ResultWechatPayEvent. Both success paths post a sticky
 * InitOrderDetailEvent before navigating, so the next screen can pick it up, and the timer
 * listener is removed on stop() and added again on start().
 */
package com.ralnodor.youji.presenter.order;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.event.result.ResultWechatPayEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.data.model.pay.WechatPaySingModel;
import com.ralnodor.youji.utils.runnable.Timer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayPresenter
        extends BasePresenterEventImp<InitOrderPayEvent, OrderPayContract.View>
        implements OrderPayContract.Presenter, Timer.OnTimerListener {

    /**
     * Ticks on the handler from EnvManager; this presenter listens from construction until stop(),
     * and again from the next start().
     */
    private Timer timer;
    /**
     * Set only from a valid InitOrderPayEvent; used to fetch the pay sign and to open the order
     * detail afterwards.
     */
    private String orderId;
    /**
     * Seconds left to pay when the event arrived; the countdown subtracts elapsed time from it and
     * never changes the field itself.
     */
    private long restTime;
    /**
     * Stored before the event data is checked, so toBack() still knows the action when the data is
     * rejected.
     */
    private int action;

    public OrderPayPresenter(OrderPayContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        timer = new Timer(envManager.getHandler());
        timer.addTimerInterrupt(this);
    }

    /**
     * Elapsed time is measured from the timer's base time, so the value shown is restTime minus
     * elapsed. For example, restTime 900 and 30 seconds elapsed shows 870, and 900 or more elapsed
     * ends the countdown.
     */
    @Override
    public void work(long durationInSecond) {
        long lastTime = restTime - durationInSecond;
        if (lastTime > 0) {
            view.onTimeChange(lastTime);
        } else {
            view.onTimeEnd();
        }
    }

    /**
     * A countdown stopped with the screen, while a pay app was in front, goes on when the screen
     * is back; the base time is kept, so the time away counts.
     */
    @Override
    public void start() {
        super.start();
        if (restTime > 0 && !timer.isRunning()) {
            timer.addTimerInterrupt(this);
            timer.start();
        }
    }

    /**
     * Removing the listener and stopping the timer stops ticks from reaching a view that is no
     * longer in front; start() undoes both.
     */
    @Override
    public void stop() {
        super.stop();
        timer.removeTimerInterrupt(this);
        timer.stop();
    }

    /**
     * Rejects the event when either the order id or the item list is empty, and then starts no
     * countdown. Otherwise the view is filled, and a remaining time of zero or less ends the
     * countdown at once instead of starting the timer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@NonNull InitOrderPayEvent event) {
        super.onEvent(event);
        action = event.action;
        if (CheckUtils.isEmpty(event.orderId) || CheckUtils.isEmpty(event.commodityDecs)) {
            view.onErrorData("\u754c\u9762\u8bf7\u6c42\u53c2\u6570\u9519\u8bef");
        } else {
            orderId = event.orderId;
            restTime = event.endTime;
            view.onInitData(event.commodityDecs, event.payAmount);
            if (restTime > 0) {
                startCountTime();
            } else {
                view.onTimeEnd();
            }
        }
    }

    /**
     * Result codes are handled as follows: 0 is success and leads to the order detail, -2 and -1
     * show a toast, and any other code shows the same fallback toast as -1. For -1, the event's
     * own message is preferred when it is not empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResultWechatPayEvent event) {
        removeOtherEvent(event);
        switch (event.code) {
            case 0:
                view.showToast(R.string.hint_order_pay_success);
                eventBus.postSticky(new InitOrderDetailEvent(orderId));
                view.onNavigation(18);
                break;

            case -2: {
                view.showToast("\u652f\u4ed8\u53d6\u6d88");
                break;
            }
            case -1: {
                String msg = CheckUtils.isEmpty(event.msg) ? "\u652f\u4ed8\u9519\u8bef" : event.msg;
                view.showToast(msg);
                break;
            }
            default: {
                view.showToast("\u652f\u4ed8\u9519\u8bef");
            }
        }
    }

    /**
     * The base time is reset here so that elapsed time counts from the moment the order data
     * arrived; start() resumes without a reset.
     */
    private void startCountTime() {
        timer.resetBaseTime();
        timer.start();
    }

    /**
     * A mode other than the three known values does nothing.
     */
    @Override
    public void toPay(int mode, Activity activity) {
        if (mode == Mode.PAY_MODE_NONE) {
            view.showToast(R.string.hint_pay_mode_empty);
        } else if (mode == Mode.PAY_MODE_ALIPAY) {
            startAlipay(activity);
        } else if (mode == Mode.PAY_MODE_WECHATPAY) {
            startWechatpay(activity);
        }
    }

    /**
     * No result callback is passed to wechatpay; the outcome is handled by
     * onEvent(ResultWechatPayEvent).
     */
    private void startWechatpay(final Activity activity) {
        CallbackWithModel<WechatPaySingModel> callback = new CallbackWithModel<WechatPaySingModel>() {
            @Override
            public void success(WechatPaySingModel result) {
                WechatPaySingModel wechatPaySign = result;
                envManager.payManager.wechatpay(wechatPaySign, activity);
            }

            @Override
            public void failure(int code, String errorMsg) {
                view.showToast(errorMsg);
            }
        };
        envManager.orderManager.operateWechatSignByOrderIdModel(orderId, callback);
    }

    /**
     * Needs two server and SDK steps, with nested callbacks: first the signed order, then the
     * Alipay call. A failure at either step shows its message, and success follows the same path
     * as WeChat code 0.
     */
    private void startAlipay(final Activity activity) {
        CallbackWithModel<AliPaySignModel> callback = new CallbackWithModel<AliPaySignModel>() {
            @Override
            public void success(@NonNull AliPaySignModel result) {
                AliPaySignModel aliPaySign = result;
                envManager.payManager.alipay(aliPaySign, activity, new CallbackWithVoid() {
                    @Override
                    public void success() {
                        view.showToast(R.string.hint_order_pay_success);
                        eventBus.postSticky(new InitOrderDetailEvent(orderId));
                        view.onNavigation(18);
                    }

                    @Override
                    public void failure(int errorCode, String errorMsg) {
                        view.showToast(errorMsg);
                    }
                });
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        };
        envManager.orderManager.operateAlipaySignByOrderIdModel(orderId, callback);
    }

    /**
     * For a repeat payment the order detail is opened before this screen finishes; the first
     * payment only finishes.
     */
    @Override
    public void toBack() {
        if (action == Action.ACTION_REPEAT_PAY) {
            eventBus.postSticky(new InitOrderDetailEvent(orderId));
            view.onNavigation(18);
        }
        view.onFinish();
    }

    /**
     * Values that toPay() receives from the view's check boxes.
     */
    @IntDef({Mode.PAY_MODE_NONE, Mode.PAY_MODE_ALIPAY, Mode.PAY_MODE_WECHATPAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

        int PAY_MODE_NONE = 0;
        int PAY_MODE_ALIPAY = 1;
        int PAY_MODE_WECHATPAY = 2;
    }

    /**
     * Tells toBack() whether to return to the order detail.
     */
    @IntDef({Action.ACTION_REPEAT_PAY, Action.ACTION_INIT_PAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

        /**
         * 重复继续支付
         */
        int ACTION_REPEAT_PAY = 0;
        /**
         * 直接支付
         */
        int ACTION_INIT_PAY = 1;
    }
}
