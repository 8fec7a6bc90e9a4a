/*
 * Tests of the SMS-code sign-in screen. The screen is opened with no init event. The tests cover
 * sending a code and its countdown, signing in with the code the test server sent, input checks
 * and the links to the password and protocol screens. The controller is kept so that tests can
 * pause, restart and destroy the screen the way the user would. After a sign-in, the stored
 * account, user and chat state are checked through env.
 */
package com.ralnodor.youji.presenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.about.ProtocolUserAty;
import com.ralnodor.youji.presenter.guide.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginCaptchaViewAtyTest extends ScreenTest {

    /**
     * Kept so the test can drive the screen's lifecycle: leaving and coming back, and finally
     * destroying it.
     */
    private ActivityController<LoginCaptchaViewAty> controller;
    private LoginCaptchaViewAty screen;

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // Lets the work that the click posts run before the test goes on.
        pump(50);
    }

    /** The screen as the signed-out user tab opens it: route 16, no Init event. */
    private void openScreen() {
        controller = Robolectric.buildActivity(LoginCaptchaViewAty.class);
        screen = open(controller);
    }

    @Test
    public void signsInWithTheSmsCode() {
        openScreen();
        TextView send = (TextView) screen.findViewById(R.id.txt_send_button);
        TextView login = (TextView) screen.findViewById(R.id.txt_login_button);
        type(R.id.edit_input_main, PHONE);
        // With only the phone typed, sign-in stays disabled until a code is entered.
        assertFalse(login.isEnabled());
        tap(R.id.txt_send_button);
        assertEquals("验证码已发送", waitForToast("验证码已发送"));
        assertFalse(send.isEnabled());
        // The countdown starts at 60 seconds, and the send button stays disabled while it runs.
        assertEquals("60秒后重新获取", send.getText().toString());
        // The user reads the SMS in another app and comes back: the countdown goes on.
        controller.pause().stop().restart().resume();
        // Parks the test thread 1.1 s of real time and then idles the main looper by a second, so
        // the countdown advances whichever clock it reads.
        LockSupport.parkNanos(1100000000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals("60秒后重新获取", send.getText().toString());
        assertFalse(send.isEnabled());

        // The test server records the code it sent for the phone, so the test types exactly that
        // code.
        type(R.id.edit_input_sub, server.lastCaptcha(PHONE));
        assertTrue(login.isEnabled());
        tap(R.id.txt_login_button);
        assertEquals("登录成功", waitForToast("登录成功"));
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The account and user are stored under the latest index, and chat is signed in.
        String id = env.persistManager.getLatestUserIndex();
        // The first account signed in gets user index 10001.
        assertEquals("10001", id);
        assertEquals(PHONE, env.dbManager.fetchUserInfoModel(id).username);
        assertEquals(env.getAccessToken(), env.dbManager.fetchAccountModel(id).accessToken);
        assertFalse(IMAutoLoginInfoStoreUtil.getHasLogout());
        // The closed screen gets no more ticks of the countdown.
        controller.pause().stop().destroy();
        // Any tick still scheduled would run here, on the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void refusesAMissingOrBadPhoneAndAWrongCode() {
        openScreen();
        tap(R.id.txt_send_button);
        // An empty phone is refused before any request is sent.
        assertEquals("手机号不能为空", lastToast());
        // Seven digits is not a valid phone number, and the send button stays enabled after the
        // refusal.
        type(R.id.edit_input_main, "1380000");
        tap(R.id.txt_send_button);
        assertEquals("请输入正确的手机号", lastToast());
        assertTrue(screen.findViewById(R.id.txt_send_button).isEnabled());
        // Clears the earlier toasts, so the next assertion can pass only on a toast from the login
        // tap.
        ShadowToast.reset();
        type(R.id.edit_input_sub, "123456");
        tap(R.id.txt_login_button);
        // Sign-in checks the phone before the code, so the bad phone is reported again.
        assertEquals("请输入正确的手机号", lastToast());

        type(R.id.edit_input_main, PHONE);
        tap(R.id.txt_send_button);
        waitForToast("验证码已发送");
        String code = server.lastCaptcha(PHONE);
        // Picks a code that surely differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(R.id.edit_input_sub, code.equals("000000") ? "111111" : "000000");
        tap(R.id.txt_login_button);
        assertEquals("验证码错误", waitForToast("验证码错误"));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.txt_login_button).isEnabled());
        // A failed sign-in stores no account.
        assertTrue(env.isEmptyAccount());
    }

    @Test
    public void otherWayOpensThePasswordScreenWithThePhone() {
        openScreen();
        type(R.id.edit_input_main, PHONE);
        tap(R.id.txt_login_other_way);
        // The password screen opens with the phone already typed here.
        LoginPwdViewAty pwd = openNext(screen, LoginPwdViewAty.class);
        assertEquals(PHONE, ((EditText) pwd.findViewById(R.id.edit_input_main)).getText().toString());
        // The protocol link opens the user protocol screen.
        tap(R.id.txt_login_protocol);
        openNext(screen, ProtocolUserAty.class);
    }
}
