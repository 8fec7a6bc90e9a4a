/*
 * Signs in against the test server with a wrong password and with a wrong SMS code, and checks
 * that each refusal arrives as a failure with ErrorCode.SPECIFY_BY_MSG and a non-empty message
 * instead of an account.
 */
package com.ralnodor.youji.data.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.StubServerTest;
import com.ralnodor.youji.data.model.user.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's refusals reach the callback as failures with its message. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerImplTest extends StubServerTest {

    @Test
    public void wrongPasswordFails() {
        ModelAnswer<AccountModel> login = new ModelAnswer<>();
        env.accountManager.loginByPwd(PHONE, PASSWORD + "0", login);
        assertRefused(await(login));
    }

    @Test
    public void wrongCaptchaFails() {
        VoidAnswer sent = new VoidAnswer();
        env.accountManager.fetchCaptchaByPhone(PHONE, sent);
        assertNull(await(sent).msg);
        // Picks a code that differs from the one the server last issued for the phone: 000000,
        // unless that is the issued code, in which case 111111.
        String wrong = "000000".equals(server.lastCaptcha(PHONE)) ? "111111" : "000000";
        ModelAnswer<AccountModel> login = new ModelAnswer<>();
        env.accountManager.loginByPhone(PHONE, wrong, login);
        assertRefused(await(login));
    }

    /**
     * A refused login leaves value null, since only success sets it.
     */
    private static void assertRefused(ModelAnswer<AccountModel> login) {
        assertNull(login.value);
        assertEquals(ErrorCode.SPECIFY_BY_MSG, login.code);
        assertFalse(CheckUtils.isEmpty(login.msg));
    }
}
