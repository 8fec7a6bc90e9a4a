/*
 * Declares the calls between the password login screen and its presenter: the view shows a
 * prefilled phone and toggles login, and the presenter handles input changes, login, switching
 * method and the protocol.
 */
package com.ralnodor.youji.presenter.login;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

public interface LoginPwdContract {
    interface View extends BaseView<Presenter> {
        void onInitDate(String phone);

        void setLoginEnable(boolean isEnable);
    }

    interface Presenter extends BasePresenter {
        void onInputChange(CharSequence phone, CharSequence password);

        void toLogin(String phone, String password);

        void toLoginByOther(String phone);

        void toProtocol();
    }
}
