/*
 * Drives a password-change screen for two actions, 0 and 1, set by a sticky
 * InitModificationPwdEvent that also labels the screen. Fetching a captcha disables the send
 * button, and on success starts a 60-second countdown on a Timer built on the environment's
 * handler, which re-enables the button at zero. Screen stop and start pause and resume that
 * countdown through the counting flag. Confirm sends the password and captcha to the login or pay
 * update call chosen by the stored action, keeping the confirm button disabled until the callback
 * returns.
 */
package com.ralnodor.youji.presenter.setting;

import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.runnable.Timer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPwdPresenter extends BasePresenterEventImp<InitModificationPwdEvent, ModifyPwdContract.View> implements ModifyPwdContract.Presenter {
    @Retention(RetentionPolicy.SOURCE)
    public
    @interface Action {
    }

    /**
     * Ticks drive the captcha countdown; built once in the constructor, then started and stopped
     * by the fetch and lifecycle calls.
     */
    private Timer timer;
    /**
     * Records at stop whether the countdown was running, so start resumes only a countdown that
     * was live.
     */
    private boolean counting;
    /**
     * 0 for the login password, 1 for the pay password; stays 0 until an init event arrives.
     */
    private int action;

    public ModifyPwdPresenter(ModifyPwdContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        timer = new Timer(envManager.getHandler());
        // The listener turns the tick value into seconds left: a tick of 15 shows 45, and a tick
        // of 60 or more gives 0 or less, which stops the timer and re-enables the send button.
        timer.addTimerInterrupt(new Timer.OnTimerListener() {
            @Override
            public void work(long second) {
                // 60-second countdown before the captcha can be requested again
                long time = 60 - second;
                if (time > 0) {
                    view.setCaptchaTime((int) time);
                } else {
                    timer.stop();
                    view.setCaptchaEnable(true);
                }
            }
        });
    }

    /**
     * Sticky, so an event posted before this presenter subscribed is still delivered on the main
     * thread; a null event leaves the action and the screen untouched.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(@Nullable InitModificationPwdEvent eventType) {
        super.onEvent(eventType);
        if (eventType != null) {
            action = eventType.action;
            view.onInitData(action);
        }
    }

    @Override
    public void start() {
        super.start();
        // A countdown stopped with the screen goes on from its base time.
        if (counting) {
            timer.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // The ticks reach the view, so they end when the screen leaves.
        counting = timer.isRunning();
        timer.stop();
    }

    @Override
    public void toFetchCaptcha() {
        // Disabled while the request is pending so it cannot be sent twice; failure re-enables it,
        // and on success the countdown re-enables it.
        view.setCaptchaEnable(false);
        envManager.accountManager.fetchCaptchaByToken(new CallbackWithVoid() {
            @Override
            public void success() {
                // The base time is reset first so the countdown starts again from 60 instead of
                // going on from an earlier run.
                timer.resetBaseTime();
                timer.start();
                view.showToast(R.string.txt_login_captcha_success);
            }

            @Override
            public void failure(int code, String msg) {
                view.showToast(msg);
                view.setCaptchaEnable(true);
            }
        });
    }

    @Override
    public void onInputChange(CharSequence mainPwd, CharSequence subCaptcha) {
        // The confirm button is enabled only when CheckUtils.isEmpty reports neither the password
        // nor the captcha empty.
        boolean flag = !(CheckUtils.isEmpty(mainPwd) || CheckUtils.isEmpty(subCaptcha));
        view.setButtonEnable(flag);
    }

    @Override
    public void toConfirm(String mainPwd, String subCaptcha) {
        // Stays disabled until the callback answers, which re-enables it on both success and
        // failure.
        view.setButtonEnable(false);
        CallbackWithVoid callbackWithVoid = new CallbackWithVoid() {
            @Override
            public void success() {
                // Only a pay-password change refreshes the wallet password state held by the
                // environment before the screen closes.
                if (action == 1) {
                    envManager.updateUserInfoWalletPwd();
                }
                view.setButtonEnable(true);
                view.showToast(R.string.txt_operate_update_success);
                view.onFinish();
            }

            @Override
            public void failure(int code, String msg) {
                view.setButtonEnable(true);
                view.showToast(msg);
            }
        };
        // Both calls take the captcha first and the password second; an action other than 0 or 1
        // sends nothing and leaves the confirm button disabled.
        switch (action) {
            case 0:
                envManager.accountManager.operateUpdatePwdWithCaptcha(subCaptcha, mainPwd, callbackWithVoid);
                break;
            case 1:
                envManager.accountManager.operateUpdatePayPwdWithCaptcha(subCaptcha, mainPwd, callbackWithVoid);
                break;
        }
    }
}
