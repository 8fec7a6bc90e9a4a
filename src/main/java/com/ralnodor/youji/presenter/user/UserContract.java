/*
 * Defines both sides of the user tab. The view gets the loading state, profile data or the empty
 * state, the invite row and four order badge strings, and the presenter loads the data and handles
 * navigation actions.
 */
package com.ralnodor.youji.presenter.user;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.user.UserInfoModel;

public interface UserContract {

    interface View extends BaseView<Presenter> {

        void onLoading(boolean isOpen);

        void onShowDialogPhoto();

        void onInitUserData(UserInfoModel userInfoModel);

        void onSetInviteFunction(boolean isVisible, String invitedCode);

        void onSetOrderHintDot(String dotPay, String dotDelivery, String dotReception, String dotEvaluation);

        void onEmptyUserData();
    }


    interface Presenter extends BasePresenter {

        /**
         * true asks for a network fetch.
         */
        void initData(boolean isGetFromNet);

        void toAvatar();

        void toUserInfo();

        void toUserOrder(int target);

        void toUserBlock(int target);

        void toSetting();

        void toService();
    }
}
