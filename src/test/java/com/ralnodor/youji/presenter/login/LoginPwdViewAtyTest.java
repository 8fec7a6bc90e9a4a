/*
 * Tests of the password sign-in screen, opened the way the SMS screen's "other way" opens it, so
 * the phone is already filled in. signInWith checks that the button turns on only once a password
 * is typed, then taps it. Success is checked through the started main screen, its launch mode and
 * the stored account, and a wrong password through its toast.
 */
package com.ralnodor.youji.presenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.guide.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPwdViewAtyTest extends ScreenTest {

    private LoginPwdViewAty screen;

    /** Opened as the SMS screen's "other way" opens it, with the phone typed there. */
    private void openScreen() {
        // Opened with a null event, as the signed-out user tab opens it.
        LoginCaptchaViewAty captcha = open(LoginCaptchaViewAty.class, null);
        ((EditText) captcha.findViewById(R.id.edit_input_main)).setText(PHONE);
        captcha.findViewById(R.id.txt_login_other_way).performClick();
        pump(50);
        screen = openNext(captcha, LoginPwdViewAty.class);
    }

    private void signInWith(String password) {
        // The phone is filled in already, so only the missing password keeps the button disabled.
        assertFalse(screen.findViewById(R.id.txt_login_button).isEnabled());
        ((EditText) screen.findViewById(R.id.edit_input_sub)).setText(password);
        assertTrue(screen.findViewById(R.id.txt_login_button).isEnabled());
        screen.findViewById(R.id.txt_login_button).performClick();
        pump(50);
    }

    @Test
    public void signsInWithThePassword() throws Exception {
        openScreen();
        signInWith(PASSWORD);
        assertEquals("登录成功", waitForToast("登录成功"));
        assertTrue(screen.isFinishing());
        ComponentName main = shadowOf(screen).getNextStartedActivity().getComponent();
        assertEquals(MainActivity.class.getName(), main.getClassName());
        // The main screen that was there comes back, and the login screens above it go.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.getPackageManager().getActivityInfo(main, 0).launchMode);
        String id = env.persistManager.getLatestUserIndex();
        // The first account signed in gets user index 10001.
        assertEquals("10001", id);
        assertEquals(PHONE, env.dbManager.fetchUserInfoModel(id).username);
        assertEquals(env.getAccessToken(), env.dbManager.fetchAccountModel(id).accessToken);
        assertFalse(IMAutoLoginInfoStoreUtil.getHasLogout());
    }

    @Test
    public void aWrongPasswordShowsTheMessage() {
        openScreen();
        // Any password other than the account's is refused by the server.
        signInWith("654321");
        assertEquals("账号或密码错误", waitForToast("账号或密码错误"));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.txt_login_button).isEnabled());
        // A failed sign-in stores no account.
        assertTrue(env.isEmptyAccount());
        // "Other way" goes back to the SMS screen.
        screen.findViewById(R.id.txt_login_other_way).performClick();
        pump(50);
        // "Other way" closes this screen instead of starting another SMS screen.
        assertTrue(screen.isFinishing());
    }
}
