package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

/**
 * Sign-in, captchas, passwords and the profile of the signed-in user. The login calls hand back
 * the account without storing it; EnvManager.initLogin stores it.
 */
public interface AccountManager {

    /**
     * The callback gets the account built from the reply's "result"; nothing is stored here.
     */
    void loginByPwd(@NonNull String account, @NonNull String password, CallbackWithModel<AccountModel> callback);

    void loginByPhone(@NonNull String phone, @NonNull String captcha, CallbackWithModel<AccountModel> callback);

    /**
     * Needs no sign-in; fetchCaptchaByToken is the version for a signed-in user.
     */
    void fetchCaptchaByPhone(@NonNull String phone, CallbackWithVoid callback);

    /**
     * Sends a code to the phone of the signed-in user.
     */
    void fetchCaptchaByToken(CallbackWithVoid callback);

    void operateUpdatePwdWithCaptcha(@NonNull String captcha, @NonNull String newPwd, CallbackWithVoid callback);

    void operateUpdatePayPwdWithCaptcha(@NonNull String captcha, @NonNull String newPayPwd, CallbackWithVoid callback);

    /**
     * Null arguments are left unchanged and not sent.
     */
    void operateUpdateUserInfo(@Nullable String nickname, @Nullable String sex, @Nullable String birthday, CallbackWithVoid callback);

    /**
     * The image must already be uploaded; only its id and hash are sent.
     */
    void operateUpdateAvatar(@NonNull ImageModel avatar, CallbackWithVoid callback);

    /**
     * Needs the access token. Without one the call fails before any request is sent.
     */
    void fetchUserInfoModel(CallbackWithModel<UserInfoModel> callback);

    /**
     * Blocks on the calling thread, so it must not run on the main thread; null when the refresh
     * fails.
     */
    @Nullable
    AccountModel refreshAccountModel(@NonNull String refreshToken);
}
