/*
 * Implements AccountManager over HTTP. Each asynchronous method builds an anonymous BaseRunner
 * whose checkAndSet fills in the URL and the POST form, and whose analysis turns the parsed JSON
 * reply into an array of results; then it calls execute. Calls for a signed-in user read the
 * access token inside checkAndSet and throw FailureException before posting when it is empty. Only
 * refreshAccountModel uses httpClient directly and returns its result. The instance is a lazily
 * created singleton guarded by the class lock.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperAccount;
import com.ralnodor.youji.data.manager.mapper.MapperUser;
import com.ralnodor.youji.data.manager.tools.ToolsToken;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call but the token refresh builds a one-shot BaseRunner in mode 2 (no reply cache). The
 * OAuth calls sign appkey, ts and their form fields through ToolsToken; the form carries the
 * signed fields that the URL leaves out.
 */
@ReverseSuper
public class AccountManagerImpl extends BaseManager implements AccountManager {

    /**
     * The app key and secret are used only where ToolsToken builds a URL, which is for the
     * password login and the token refresh; the other calls pass neither.
     */
    private static final String APP_KEY = "youji-android";
    private static final String APP_SECRET = "7db6e25d047705d9";

    /**
     * Created by the first getInstance and kept for the life of the process; the constructor is
     * private, so getInstance is the only way to get it.
     */
    private static AccountManagerImpl instance;

    private AccountManagerImpl() {
    }

    public static AccountManagerImpl getInstance() {
        // The check and the creation both run under the class lock, so two threads that call
        // getInstance for the first time at once still share one instance.
        synchronized (AccountManagerImpl.class) {
            if (instance == null) {
                instance = new AccountManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void loginByPwd(@NonNull final String account, @NonNull final String password, CallbackWithModel<AccountModel> callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                // createAuthURL receives the login name and password with the app key and secret,
                // and the form below repeats both, so the URL and the body carry the same
                // credentials.
                requestBuilder.url(ToolsToken.createAuthURL(account, password, APP_KEY, APP_SECRET));
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("login_name", account);
                requestBody.add("password", password);
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // Without JSON this returns null, unlike the void calls, which return an empty
                // array; with JSON the array holds one AccountModel, which may be built from null.
                if (jsonObject != null) {
                    // optJSONObject gives null when "result" is missing or is not an object, for
                    // example {"result":"x"}, and the mapper is then handed null.
                    AccountModel accountModel = MapperAccount.mapperAccountModel(jsonObject.optJSONObject("result"));
                    return new Object[]{accountModel};
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void loginByPhone(@NonNull final String phone, @NonNull final String captcha, CallbackWithModel<AccountModel> callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                // Unlike loginByPwd, this URL is fixed and not signed; the phone and captcha
                // travel only in the form.
                requestBuilder.url("https://api.service.example/account/login/phone?type=json");
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("phone", phone);
                requestBody.add("captcha", captcha);
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    AccountModel accountModel = MapperAccount.mapperAccountModel(jsonObject.optJSONObject("result"));
                    return new Object[]{accountModel};
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void fetchCaptchaByPhone(@NonNull final String phone, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                // Needs no access token, because it serves a user who is not yet signed in;
                // compare fetchCaptchaByToken below.
                requestBuilder.url("https://api.service.example/account/captcha/phone?type=json");
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("phone", phone);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    // optString gives an empty string when the reply has no msg, so any JSON reply
                    // yields a one-element array.
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                // Without JSON the array is empty rather than null.
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void fetchCaptchaByToken(CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/account/captcha/token?type=json");
                // Read inside checkAndSet, so the token is fetched each time the runner builds
                // this request.
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    // A null or empty token stops the call before anything is posted, with
                    // accessTokenManager's message as the failure text; every later call that
                    // sends access_token does the same check.
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateUpdatePwdWithCaptcha(@NonNull final String captcha, @NonNull final String newPwd, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/account/password/update?type=json");
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBody.add("captcha", captcha);
                // The new password goes in a field named password, the same name that loginByPwd
                // uses for the login password.
                requestBody.add("password", newPwd);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateUpdatePayPwdWithCaptcha(@NonNull final String captcha, @NonNull final String newPayPwd, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/account/pay_password/update?type=json");
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBody.add("captcha", captcha);
                // The pay password goes in pay_pwd, a different field from the login password of
                // operateUpdatePwdWithCaptcha.
                requestBody.add("pay_pwd", newPayPwd);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateUpdateUserInfo(@Nullable final String nickname, @Nullable final String sex, @Nullable final String birthday, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/account/info/update?type=json");
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                // The token is always sent; the three profile fields below are optional.
                requestBody.add("access_token", token);
                // Only the fields being changed are sent.
                if (nickname != null) {
                    requestBody.add("nickname", nickname);
                }
                if (sex != null) {
                    requestBody.add("sex", sex);
                }
                if (birthday != null) {
                    requestBody.add("birthday", birthday);
                }
                // Only null is skipped, so an empty string is still sent: nickname "" with sex and
                // birthday null posts access_token and nickname only.
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateUpdateAvatar(@NonNull final ImageModel avatar, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/account/avatar/update?type=json");
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                // The id and hash come from the upload sign of FileManager.uploadImage.
                requestBody.add("id", avatar.id);
                requestBody.add("hash", avatar.hash);
                // The avatar is posted as the id and hash of an image that was already uploaded,
                // not as image bytes.
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void fetchUserInfoModel(CallbackWithModel<UserInfoModel> callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                // A read that still uses POST, because the token travels in the form and not in
                // the URL.
                requestBuilder.url("https://api.service.example/account/info?type=json");
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    // As with the logins, a missing "result" hands MapperUser null, and a reply
                    // without JSON gives null.
                    UserInfoModel userInfoModel = MapperUser.mapperUserInfoModel(jsonObject.optJSONObject("result"));
                    return new Object[]{userInfoModel};
                }
                return null;
            }
        }.execute();
    }

    /**
     * Runs on the caller's thread, not through a BaseRunner: the token check of a runner calls it
     * on the pool and waits for the new token.
     */
    @Nullable
    @Override
    public AccountModel refreshAccountModel(@NonNull String refreshToken) {
        // The refresh token goes both into the signed URL and into the form, as the password login
        // does with its credentials.
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("refresh_token", refreshToken);
        Request request = new Request.Builder()
                .url(ToolsToken.createRefreshURL(refreshToken, APP_KEY, APP_SECRET))
                .post(requestBody.build())
                .build();
        // try-with-resources closes the response and its body on every path, including a
        // JSONException thrown while parsing.
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body skips parsing and ends in null.
            if (body != null && response.isSuccessful()) {
                // body.string reads the whole reply into memory and can be read only once.
                JSONObject jsonObject = new JSONObject(body.string());
                // Only an err of "0" counts as success; optString also turns the number 0 into
                // "0", so {"err":0} passes, while a missing err gives "" and fails.
                if ("0".equals(jsonObject.optString("err"))) {
                    return MapperAccount.mapperAccountModel(jsonObject.optJSONObject("result"));
                }
            }
        } catch (IOException | JSONException e) {
            // Network and parse failures are only printed, so the caller sees the same null as for
            // a refused refresh.
            e.printStackTrace();
        }
        // Reached after any failure above and whenever err is not "0".
        return null;
    }
}
