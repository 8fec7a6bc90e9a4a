/*
 * Drives the user info screen from the profile held by EnvManager. A sticky InitUserInfoEvent,
 * delivered on the main thread, triggers initData, which reads the avatar, nickname, sex and
 * birthday and passes each to the view with a set or unset flag. Each edit request shows blocking
 * loading, then calls accountManager; an avatar change first uploads the image through
 * fileManager. Every update ends in one shared callback that refreshes the user info and redraws
 * the fields, or hides loading and shows the error. The isSetNickName flag from the last redraw
 * decides whether a nickname edit is allowed.
 */
package com.ralnodor.youji.presenter.setting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldato.logger.Logger;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitUserInfoEvent;
import com.ralnodor.youji.data.helper.HelperImage;
import com.ralnodor.youji.data.helper.HelperUser;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoPresenter extends BasePresenterEventImp<InitUserInfoEvent, UserInfoContract.View>
        implements UserInfoContract.Presenter {

    /**
     * Shared by every update operation and created in the constructor, so it exists before any to*
     * method can run.
     */
    private CallbackWithVoid callback;

    /**
     * Stays false until checkNickName runs, so toChangeNickname before the first InitUserInfoEvent
     * opens the nickname dialog.
     */
    private boolean isSetNickName = false;

    public UserInfoPresenter(UserInfoContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        callback = new CallbackWithVoid() {
            @Override
            public void success() {
                // Both outcomes of the refresh lead to operateSuccess, so a failed refresh still
                // reports the update as successful and redraws from whatever profile envManager
                // now holds.
                envManager.updateUserInfo(true, new CallbackWithModel<UserInfoModel>() {
                    @Override
                    public void success(UserInfoModel model) {
                        operateSuccess();
                    }

                    @Override
                    public void failure(int errorCode, String errorMsg) {
                        operateSuccess();
                    }

                    private void operateSuccess() {
                        view.onBlockLoading(false);
                        view.showToast(R.string.txt_operate_update_success);
                        initData();
                    }
                });
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                // Hides the loading that the calling to* method showed before starting the update.
                view.onBlockLoading(false);
                view.showToast(errorMsg);
            }
        };
    }

    /**
     * Being sticky, an event posted before this presenter registered is still delivered once it
     * registers; MAIN keeps the view calls on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@Nullable InitUserInfoEvent event) {
        super.onEvent(event);
        // A null event still reaches super.onEvent but causes no redraw.
        if (event != null) {
            initData();
        }

    }

    private void initData() {
        checkAvatar();
        checkNickName();
        checkSex();
        checkBirthday();
    }

    private void checkAvatar() {
        ImageModel temp = envManager.getUserInfoEnvModel().avatar;

        // The avatar is passed on only when HelperImage reports it non-empty; otherwise the view
        // gets null and false.
        boolean isSetAvatar = !HelperImage.checkImageModelEmpty(temp);

        if (isSetAvatar) {
            view.onInitAvatar(temp, true);
        } else {
            view.onInitAvatar(null, false);
        }
    }

    private void checkBirthday() {
        String oldBirthday = envManager.getUserInfoEnvModel().birthDay;

        boolean isSetBirthday = HelperUser.mapperBirthdaySet(oldBirthday);

        if (isSetBirthday) {
            view.onInitBirthday(oldBirthday, true);
        } else {
            view.onInitBirthday(null, false);
        }
    }


    private void checkSex() {
        // A null result from mapperEnumToString counts as unset; any non-null label counts as set
        // and is shown as it is.
        String sex = HelperUser.mapperEnumToString(envManager.getUserInfoEnvModel().sex);

        boolean isSetSex;

        isSetSex = (sex != null);

        if (isSetSex) {
            view.onInitSex(sex, true);
        } else {
            view.onInitSex(null, false);
        }
    }

    private void checkNickName() {
        String username = envManager.getUserInfoEnvModel().username;
        String tempNickName = envManager.getUserInfoEnvModel().nickname;

        // Whether a nickname counts as set depends on both username and nickname; the result is
        // stored so toChangeNickname can refuse edits later.
        isSetNickName = HelperUser.mapperSetNickName(username, tempNickName);

        if (isSetNickName) {
            view.onInitNickName(tempNickName, true);
        } else {
            view.onInitNickName(null, false);
        }
    }

    @Override
    public void toChangeAvatar(@NonNull String path) {
        Logger.d(path);

        view.onBlockLoading(true);

        // Uploads first and updates the profile with the returned model. An upload failure is
        // handled here because the shared callback is never reached in that case.
        envManager.fileManager.uploadImage(path, new CallbackWithModel<ImageModel>() {
            @Override
            public void success(@NonNull ImageModel model) {
                envManager.accountManager.operateUpdateAvatar(model, callback);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.onBlockLoading(false);
                view.showToast(errorMsg);
            }
        });

    }

    @Override
    public void toChangeNickname() {
        // Once the nickname is set it cannot be changed again: the user gets a toast and not the
        // dialog.
        if (isSetNickName) {
            view.showToast(R.string.hint_user_info_nickname_cannot_set);
        } else {
            view.onShowDialogNickname();
        }
    }

    @Override
    public void toChangeSex(@NonNull String sex) {
        view.onBlockLoading(true);
        // The view sends the displayed label, so it is mapped to its enum string first; the
        // nickname and birthday arguments are null, and only sex is supplied.
        String sexEnum = HelperUser.mapperStringToEnum(sex);
        envManager.accountManager.operateUpdateUserInfo(null, sexEnum, null, callback);
    }

    @Override
    public void toChangeBirthday(@NonNull String birthday) {
        view.onBlockLoading(true);
        // The birthday string is sent exactly as the view formatted it; only the birthday argument
        // is non-null.
        envManager.accountManager.operateUpdateUserInfo(null, null, birthday, callback);
    }

    @Override
    public void toConfirmNickname(@NonNull String nickName) {
        view.onBlockLoading(true);
        envManager.accountManager.operateUpdateUserInfo(nickName, null, null, callback);
    }
}
