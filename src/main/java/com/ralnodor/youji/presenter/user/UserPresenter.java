/*
 * Drives the user tab. It works out whether a user is logged in, then loads the profile from
 * cached env state or from the network. It sends the result to the view as profile data, an invite
 * code and four order badges. The login-gated actions use the flag that the latest initData call
 * stored: each posts an init event for its destination and asks the view to navigate by code, or
 * shows a not-logged-in toast. initData must run before those actions, because isLogin starts out
 * false.
 */
package com.ralnodor.youji.presenter.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterImp;
import com.ralnodor.youji.data.event.init.InitAddressEvent;
import com.ralnodor.youji.data.event.init.InitAgencyOrderListEvent;
import com.ralnodor.youji.data.event.init.InitCouponEvent;
import com.ralnodor.youji.data.event.init.InitOrderEvent;
import com.ralnodor.youji.data.event.init.InitSettingEvent;
import com.ralnodor.youji.data.event.init.InitUserInfoEvent;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.data.helper.HelperAgent;
import com.ralnodor.youji.data.helper.HelperOrder;
import com.ralnodor.youji.data.manager.mapper.MapperChat;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.UserInfoModel;
import com.ralnodor.youji.data.model.user.UserOrderNumberModel;

public class UserPresenter extends BasePresenterImp<UserContract.View> implements UserContract.Presenter {
    /**
     * Recomputed at the start of each initData call, so until the first call every gated action
     * behaves as logged out.
     */
    private boolean isLogin = false;

    public UserPresenter(UserContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData(boolean isGetFromNet) {
        // Loading is turned off inside setUserInfo, and every branch reaches that method,
        // including a failed network request.
        view.onLoading(true);

        isLogin = !envManager.isEmptyUserModel();
        // The network is used only when the caller asks for it and a user is logged in. Otherwise,
        // or after a failed request, the cached env model is shown, and that model may be null.
        if (isLogin && isGetFromNet) {
            envManager.updateUserInfo(true, new CallbackWithModel<UserInfoModel>() {
                @Override
                public void success(@NonNull UserInfoModel result) {
                    setUserInfo(result);
                }

                @Override
                public void failure(int errorCode, String errorMsg) {
                    setUserInfo(envManager.getUserInfoEnvModel());
                }
            });
        } else {
            setUserInfo(envManager.getUserInfoEnvModel());
        }


    }

    private void setUserInfo(@Nullable UserInfoModel userInfoModel) {

        view.onLoading(false);

        // A null model puts the view in its logged-out state: the invite row is hidden with an
        // empty code and all four badges get the hidden default.
        if (CheckUtils.isNull(userInfoModel)) {
            view.onEmptyUserData();
            view.onSetInviteFunction(false, "");

            setDefaultViewOrderHintNumber();
        } else {
            view.onInitUserData(userInfoModel);

            String inviteCode = HelperAgent.mapperUserInvitedCode(userInfoModel.inviteCode, userInfoModel.isInvite);
            // The row is shown only when the mapped code is non-empty, so the mapper decides
            // visibility from both inviteCode and isInvite.
            view.onSetInviteFunction(!CheckUtils.isEmpty(inviteCode), inviteCode);

            UserOrderNumberModel orderNumberModel = userInfoModel.orderNumberModel;

            // A profile without order counts gets the same hidden badges as a logged-out user.
            if (orderNumberModel == null) {
                setDefaultViewOrderHintNumber();
            } else {
                view.onSetOrderHintDot(
                        HelperOrder.mapperOrderNumberStringByInt(orderNumberModel.orderPay),
                        HelperOrder.mapperOrderNumberStringByInt(orderNumberModel.orderDelivery),
                        HelperOrder.mapperOrderNumberStringByInt(orderNumberModel.orderReception),
                        HelperOrder.mapperOrderNumberStringByInt(orderNumberModel.orderEvaluation)
                );
            }
        }
    }

    private void setDefaultViewOrderHintNumber() {
        view.onSetOrderHintDot(
                HelperOrder.defaultHideOrderNumber,
                HelperOrder.defaultHideOrderNumber,
                HelperOrder.defaultHideOrderNumber,
                HelperOrder.defaultHideOrderNumber
        );
    }

    @Override
    public void toAvatar() {
        if (isLogin) {
            view.onShowDialogPhoto();
        } else {
            view.onNavigation(16);
        }
    }

    @Override
    public void toUserInfo() {
        if (isLogin) {
            eventBus.postSticky(new InitUserInfoEvent());

            view.onNavigation(28);
        } else {
            view.onNavigation(16);
        }

    }

    @Override
    public void toUserOrder(int target) {
        if (isLogin) {
            // The order tab index from the view goes into the event, and navigation always uses
            // code 21.
            eventBus.postSticky(new InitOrderEvent(target));

            view.onNavigation(21);
        } else {
            view.showToast(R.string.txt_not_login_hint);
        }
    }

    @Override
    public void toUserBlock(int target) {
        if (!isLogin) {
            view.showToast(R.string.txt_not_login_hint);
        } else {
            // Only codes 4, 5, 11 and 29 have destinations, and each posts its init event and then
            // navigates with the same code. For example, 29 posts InitWalletListEvent and then
            // calls onNavigation(29). Any other code shows a toast and returns without navigating.
            switch (target) {
                case 4:
                    eventBus.postSticky(new InitAddressEvent());
                    break;

                case 5:
                    eventBus.postSticky(new InitAgencyOrderListEvent());
                    break;

                case 11:
                    eventBus.postSticky(new InitCouponEvent());
                    break;

                case 29:
                    eventBus.postSticky(new InitWalletListEvent());
                    break;

                default:
                    view.showToast("暂无该模块功能");
                    return;
            }

            view.onNavigation(target);
        }
    }

    @Override
    public void toSetting() {
        // Settings open without a login check.
        eventBus.postSticky(new InitSettingEvent());

        view.onNavigation(27);
    }


    @Override
    public void toService() {
        // Reads the env state directly rather than isLogin, so a login made since the last
        // initData counts. The value returned for the user's username becomes the navigation
        // target.
        if (envManager.isEmptyUserModel()) {
            view.showToast(R.string.hint_user_not_login_service);
        } else {
            view.onNavigation(envManager.chatYWManager.getService(
                    MapperChat.mapperJsonByUserInfo(envManager.getUserInfoEnvModel().username)
            ));
        }
    }
}
