/*
 * Exercises EnvManager's sign-in, logout, token refresh and not-signed-in paths against the test
 * server, checking both the in-memory state and what dbManager and persistManager store. Each test
 * calls the managers in the order the screens do and waits for every callback through await before
 * checking.
 */
package com.ralnodor.youji.data.manager.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.youji.data.StubServerTest;
import com.ralnodor.youji.data.manager.base.ConstantData;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvManagerTest extends StubServerTest {

    @Test
    public void signInByPasswordStoresAccountAndUser() {
        AccountModel account = signIn();
        assertEquals(account.accessToken, env.getAccessToken());
        assertEquals(account.id, env.persistManager.getLatestUserIndex());
        assertEquals(account.accessToken, env.dbManager.fetchAccountModel(account.id).accessToken);
        assertEquals(PHONE, env.dbManager.fetchUserInfoModel(account.id).username);
        assertEquals(account.id, env.getUserInfoEnvModel().userId);
    }

    @Test
    public void signInBySmsCodeStoresAccountAndUser() {
        VoidAnswer sent = new VoidAnswer();
        env.accountManager.fetchCaptchaByPhone(PHONE, sent);
        assertNull(await(sent).msg);
        ModelAnswer<AccountModel> login = new ModelAnswer<>();
        // The code comes from the server's record of the last one sent, so fetchCaptchaByPhone
        // must have answered before this line.
        env.accountManager.loginByPhone(PHONE, server.lastCaptcha(PHONE), login);
        AccountModel account = await(login).value;
        VoidAnswer init = new VoidAnswer();
        env.initLogin(account, init);
        assertNull(await(init).msg);
        assertEquals(account.accessToken, env.getAccessToken());
        // The latest user index names the stored user, so this checks the index and the stored
        // user info in one assertion.
        assertEquals(account.id, env.dbManager.fetchUserInfoModel(env.persistManager.getLatestUserIndex()).userId);
    }

    @Test
    public void logoutClearsStoredAccount() {
        AccountModel account = signIn();
        VoidAnswer logout = new VoidAnswer();
        env.logout(logout);
        assertNull(await(logout).msg);
        assertTrue(env.isEmptyAccount() && env.isEmptyUserModel());
        assertNull(env.dbManager.fetchAccountModel(account.id));
        // After logout the latest user index is an empty string, not null.
        assertEquals("", env.persistManager.getLatestUserIndex());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeRequest() {
        AccountModel account = signIn();
        AccountModel stored = env.dbManager.fetchAccountModel(account.id);
        // Set in seconds, one second in the past, so the stored token is already expired.
        stored.expireTime = System.currentTimeMillis() / 1000 - 1;
        env.dbManager.saveOrUpdateAccount(stored);
        // The next start loads the expired account.
        env.init(RuntimeEnvironment.getApplication());
        ModelAnswer<UserInfoModel> info = new ModelAnswer<>();
        env.updateUserInfo(true, info);
        assertEquals(account.id, await(info).value.userId);
        String token = env.getAccessToken();
        // A new token that is also in the database shows that the refresh ran before
        // updateUserInfo's request and was saved.
        assertNotEquals(account.accessToken, token);
        assertEquals(token, env.dbManager.fetchAccountModel(account.id).accessToken);
    }

    @Test
    public void requestWithoutAccountAsksForLogin() {
        VoidAnswer captcha = new VoidAnswer();
        env.accountManager.fetchCaptchaByToken(captcha);
        // No sign-in happens in this test; the failure carries ConstantData.Not_Login as its
        // message and env keeps NOT_LOGIN_IN as its code.
        assertEquals(ConstantData.Not_Login, await(captcha).msg);
        assertEquals(ErrorCode.NOT_LOGIN_IN, env.getCode());
    }
}
