/*
 * Drives the phone-and-captcha login screen. It checks the phone and asks the account manager to
 * send a captcha, then runs a timer whose ticks count the send button down from 60 seconds and
 * re-enable it at zero. Login goes through the account manager and then envManager.initLogin, with
 * the login button and a blocking loader toggled around the calls. A sticky InitLoginCaptchaEvent
 * can prefill the phone, and the timer is paused in stop and resumed in start.
 */
package com.ralnodor.youji.presenter.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitLoginCaptchaEvent;
import com.ralnodor.youji.data.event.init.InitLoginPwdEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.utils.TextDataUtils;
import com.ralnodor.youji.utils.runnable.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginCaptchaPresenter extends BasePresenterEventImp<InitLoginCaptchaEvent, LoginCaptchaContract.View>
        implements LoginCaptchaContract.Presenter, Timer.OnTimerListener {
    private Timer timer;
    /**
     * Whether the timer was running when the screen last stopped; start reads it to decide whether
     * to resume.
     */
    private boolean counting;

    public LoginCaptchaPresenter(LoginCaptchaContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    @Override
    protected void onDefaultView() {
        // The login button starts disabled, and only onInputChange turns it on, once both fields
        // have text.
        this.view.setLoginEnable(false);
        this.view.setCaptchaEnable(true);
    }

    private void initPresenter() {
        // The timer ticks on the envManager handler, and this presenter receives each tick through
        // work.
        timer = new Timer(envManager.getHandler());
        timer.addTimerInterrupt(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitLoginCaptchaEvent event) {
        super.onEvent(event);
        // Because the subscription is sticky, an event posted before this screen opened is still
        // delivered. A null event or an empty phone leaves the field as it is.
        if (event != null && !CheckUtils.isEmpty(event.phone)) {
            view.setInitDate(event.phone);
        }
    }

    @Override
    public void toFetchCaptcha(String phone) {
        if (CheckUtils.isEmpty(phone)) {
            view.showToast(R.string.txt_login_phone_empty);
        } else if (!TextDataUtils.checkPhone(phone)) {
            view.showToast(R.string.txt_login_phone_error);
        } else {
            // The send button is turned off before the request so a second tap cannot send again;
            // only a failure or the end of the countdown turns it back on.
            view.setCaptchaEnable(false);
            envManager.accountManager.fetchCaptchaByPhone(phone, new CallbackWithVoid() {
                @Override
                public void success() {
                    // The base time is reset so the 60-second countdown in work starts from this
                    // send.
                    timer.resetBaseTime();
                    timer.start();
                    view.showToast(R.string.txt_login_captcha_success);
                }

                @Override
                public void failure(int code, String errorMsg) {
                    view.showToast(errorMsg);
                    view.setCaptchaEnable(true);
                }
            });
        }
    }

    @Override
    public void onInputChange(CharSequence phone, CharSequence captcha) {
        view.setLoginEnable(!CheckUtils.isEmpty(phone) && !CheckUtils.isEmpty(captcha));
    }

    @Override
    public void toLogin(String phone, String captcha) {
        // Only the phone is checked here; an empty captcha is kept back by onInputChange, which
        // enables the login button only when both fields have text.
        if (!TextDataUtils.checkPhone(phone)) {
            view.showToast(R.string.txt_login_phone_error);
        } else {
            view.setLoginEnable(false);
            view.onBlockLoading(true);
            envManager.accountManager.loginByPhone(phone, captcha, new CallbackWithModel<AccountModel>() {
                @Override
                public void success(@NonNull AccountModel result) {
                    // A successful account login is not finished until envManager.initLogin
                    // succeeds; a failure there is handled like a failed login.
                    envManager.initLogin(result, new CallbackWithVoid() {
                        @Override
                        public void success() {
                            loginSuccess();
                        }

                        @Override
                        public void failure(int errorCode, String errorMsg) {
                            loginFailed(errorMsg);
                        }
                    });
                }

                // Clears the loader, re-enables the button, moves on to the next screen and closes
                // this one.
                private void loginSuccess() {
                    view.showToast(R.string.txt_login_success);
                    view.onBlockLoading(false);
                    view.setLoginEnable(true);
                    view.onNavigation(15);
                    view.onFinish();
                }

                // Restores the screen so the user can try again, and shows the message from the
                // failure.
                private void loginFailed(String errorMsg) {
                    view.onBlockLoading(false);
                    view.showToast(errorMsg);
                    view.setLoginEnable(true);
                }

                @Override
                public void failure(int errorCode, String errorMsg) {
                    loginFailed(errorMsg);
                }
            });
        }
    }

    @Override
    public void toLoginByOther(String phone) {
        // The phone is posted sticky so the password screen, opened next, still receives it when
        // it subscribes.
        eventBus.postSticky(new InitLoginPwdEvent(phone));
        view.onNavigation(17);
    }

    @Override
    public void toProtocol() {
        view.onNavigation(2);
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
    public void work(long durationInSecond) {
        // seconds left of the 60-second captcha cooldown
        long time = 60L - durationInSecond;
        // With 45 seconds elapsed the button shows 15; at 60 or more the timer stops and the
        // button is enabled again.
        if (time > 0) {
            view.setCaptchaTime((int) time);
        } else {
            timer.stop();
            view.setCaptchaEnable(true);
        }
    }
}
