/*
 * Drives the password login screen. A sticky init event may prefill the account field, and each
 * input change enables the login button only when both fields are non-empty. A login call disables
 * the button and shows a blocking loader until the account manager and then the environment's
 * login setup both report back. Success restores the button, shows a toast, navigates and closes
 * the screen, while a failure from either step restores the button and toasts the error message.
 */
package com.ralnodor.youji.presenter.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitLoginPwdEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.AccountModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPwdPresenter extends BasePresenterEventImp<InitLoginPwdEvent, LoginPwdContract.View>
        implements LoginPwdContract.Presenter {

    public LoginPwdPresenter(LoginPwdContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    /**
     * Receives the sticky init event on the main thread and lets the base class handle it first.
     * Only a non-null event with a non-empty account triggers the prefill, so a missing account
     * leaves the field untouched.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitLoginPwdEvent event) {
        super.onEvent(event);
        if (event != null && !CheckUtils.isEmpty(event.account)){
            view.onInitDate(event.account);
        }
    }

    @Override
    public void onInputChange(CharSequence main, CharSequence sub) {
        // For example, "alice" with an empty password gives false, and both fields non-empty gives
        // true.
        view.setLoginEnable(!CheckUtils.isEmpty(main) && !CheckUtils.isEmpty(sub));
    }

    @Override
    public void toLogin(String main, String sub) {
        // Disabling the button before the request stops a second tap from starting a parallel
        // login while the first is pending.
        view.setLoginEnable(false);
        view.onBlockLoading(true);
        envManager.accountManager.loginByPwd(main, sub, new CallbackWithModel<AccountModel>() {
            @Override
            public void success(@NonNull AccountModel result) {
                // Login counts as done only after initLogin also succeeds, so an account the
                // server accepts but whose environment setup fails still ends in loginFailed.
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

            // Re-enables the button and drops the loader before navigating and finishing, so the
            // view is never left blocked.
            private void loginSuccess() {
                view.setLoginEnable(true);
                view.onBlockLoading(false);
                view.showToast(R.string.txt_login_success);
                view.onNavigation(15);
                view.onFinish();
            }

            private void loginFailed(String errorMsg) {
                view.setLoginEnable(true);
                view.onBlockLoading(false);
                view.showToast(errorMsg);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                loginFailed(errorMsg);
            }
        });
    }

    @Override
    public void toLoginByOther(String main) {
        // Leaving for another login method simply finishes this screen.
        view.onFinish();
    }

    @Override
    public void toProtocol() {
        view.onNavigation(2);
    }

}
