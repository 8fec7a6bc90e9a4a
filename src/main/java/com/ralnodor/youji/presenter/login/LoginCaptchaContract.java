/*
 * Declares what the captcha login screen and its presenter call on each other: the presenter
 * validates input, requests the captcha and logs in, and the view shows the phone, the countdown
 * and the button states.
 */
package com.ralnodor.youji.presenter.login;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

public interface LoginCaptchaContract {
    interface View extends BaseView<Presenter> {
        void setInitDate(String phone);

        void setCaptchaTime(int time);

        void setCaptchaEnable(boolean isEnable);

        void setLoginEnable(boolean isEnable);
    }

    interface Presenter extends BasePresenter {
        void toFetchCaptcha(String phone);

        void onInputChange(CharSequence phone, CharSequence captcha);

        void toLogin(String phone, String captcha);

        void toLoginByOther(String phone);

        void toProtocol();
    }
}
