/*
 * Pairs a presenter that accepts profile edit requests with a view that displays each profile
 * field. The presenter hands each value to the view together with a flag telling whether that
 * field has been set.
 */
package com.ralnodor.youji.presenter.setting;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.common.ImageModel;

public interface UserInfoContract {

    interface Presenter extends BasePresenter {

        void toChangeAvatar(String path);

        void toChangeNickname();

        void toChangeSex(String sex);

        void toChangeBirthday(String birthday);

        void toConfirmNickname(String nickName);
    }

    interface View extends BaseView<Presenter> {

        void onShowDialogNickname();

        /**
         * When isSet is false, UserInfoPresenter passes null as the value, so implementations
         * should show a placeholder and not the value.
         */
        void onInitSex(String sex, boolean isSet);

        void onInitBirthday(String birthday, boolean isSet);

        void onInitAvatar(ImageModel avatar, boolean isSet);

        void onInitNickName(String nickName, boolean isSet);
    }
}
