/*
 * Pairs the password-change screen with its presenter: the view receives the action, countdown
 * seconds and enable states for the captcha and confirm buttons, and the presenter takes captcha
 * requests, input changes and the confirm request.
 */
package com.ralnodor.youji.presenter.setting;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

public interface ModifyPwdContract {
    interface View extends BaseView<ModifyPwdContract.Presenter> {
        void onInitData(int action);

        void setCaptchaTime(int second);

        void setCaptchaEnable(boolean enable);

        void setButtonEnable(boolean enable);
    }

    interface Presenter extends BasePresenter {
        void toFetchCaptcha();

        void onInputChange(CharSequence editInputMain, CharSequence editInputSub);

        void toConfirm(String pwd, String captcha);
    }
}
