/*
 * Checks the password screen in its two modes, chosen by the action of the sticky
 * InitModificationPwdEvent: 0 changes the login password and 1 sets the pay password. openScreen
 * posts that event before building the activity and keeps the controller, so a test can destroy
 * the screen itself. fetchCode taps send, checks that the 60-second cooldown has started, and
 * reads the code the test server sent to the phone. The tests change the login password and then
 * log in with it, and show that a wrong code and a short password are refused while the screen
 * stays open. They also set a pay password that the session, the local database and the server all
 * report.
 */
package com.ralnodor.youji.presenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdViewAtyTest extends ScreenTest {

    private ModifyPwdViewAty screen;

    private ActivityController<ModifyPwdViewAty> controller;

    /** The screen as the settings' password rows open it. */
    private void openScreen(int action) {
        EventBus.getDefault().postSticky(new InitModificationPwdEvent(action));
        controller = Robolectric.buildActivity(ModifyPwdViewAty.class);
        // open drives the built controller to a visible screen; the controller is kept for the
        // manual teardown in changesTheLoginPassword.
        screen = open(controller);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // A short pump after each click lets the click's effects reach the views before they are
        // read.
        pump(50);
    }

    /** Asks for a code, which the server sends to the signed-in user's phone. */
    private String fetchCode(String phone) {
        tap(R.id.txt_send_button);
        assertEquals("验证码已发送", waitForToast("验证码已发送"));
        TextView send = (TextView) screen.findViewById(R.id.txt_send_button);
        assertFalse(send.isEnabled());
        // Right after a code is sent, the send button is disabled and counts down from 60 seconds.
        assertEquals("60秒后重新获取", send.getText().toString());
        // The code is taken from the server's record for that phone, not from the screen.
        return server.lastCaptcha(phone);
    }

    @Test
    public void changesTheLoginPassword() {
        signIn();
        openScreen(0);
        assertEquals("修改登录密码", ((TextView) screen.findViewById(R.id.txt_toolbar_title)).getText().toString());
        String code = fetchCode(PHONE);
        type(R.id.edit_input_main, "newpass1");
        // With only the new password typed, confirm stays disabled until the code is entered too.
        assertFalse(screen.findViewById(R.id.txt_float_button).isEnabled());
        type(R.id.edit_input_sub, code);
        tap(R.id.txt_float_button);
        assertEquals("修改成功", waitForToast("修改成功"));
        assertTrue(screen.isFinishing());
        // The closed screen gets no more ticks of the countdown.
        controller.pause().stop().destroy();
        // Advancing the main looper two seconds runs any countdown tick that was due, after the
        // screen is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ModelAnswer<AccountModel> login = new ModelAnswer<>();
        env.accountManager.loginByPwd(PHONE, "newpass1", login);
        // A null message from logging in with the new password means the server took the change.
        assertNull(await(login).msg);
    }

    @Test
    public void refusesAWrongCodeAndABadPassword() {
        signIn();
        openScreen(0);
        String code = fetchCode(PHONE);
        type(R.id.edit_input_main, "newpass1");
        // The wrong code is whichever of two fixed values differs from the real one, so it never
        // equals the sent code.
        type(R.id.edit_input_sub, code.equals("000000") ? "111111" : "000000");
        tap(R.id.txt_float_button);
        assertEquals("验证码错误", waitForToast("验证码错误"));
        assertFalse(screen.isFinishing());
        // Five characters, now with the correct code typed, leave the length rule as the only
        // cause of the refusal.
        type(R.id.edit_input_main, "12345");
        type(R.id.edit_input_sub, code);
        tap(R.id.txt_float_button);
        assertEquals("密码长度须为6-20位", waitForToast("密码长度须为6-20位"));
        assertFalse(screen.isFinishing());
        // A refusal leaves confirm enabled for another attempt.
        assertTrue(screen.findViewById(R.id.txt_float_button).isEnabled());
    }

    @Test
    public void setsThePayPassword() {
        // 10002 has no pay password yet.
        signIn("13900000000", "abcdef");
        // Checking the flag first shows that the true values at the end come from this test.
        assertFalse(env.getUserInfoEnvModel().isSetWalletPayPwd);

        openScreen(1);
        assertEquals("设置支付密码", ((TextView) screen.findViewById(R.id.txt_toolbar_title)).getText().toString());
        String code = fetchCode("13900000000");
        // Four digits break the six-digit rule; the code stays typed, so only the password is
        // typed again below.
        type(R.id.edit_input_main, "2468");
        type(R.id.edit_input_sub, code);
        tap(R.id.txt_float_button);
        assertEquals("支付密码须为6位数字", waitForToast("支付密码须为6位数字"));
        type(R.id.edit_input_main, "246810");
        tap(R.id.txt_float_button);
        assertEquals("修改成功", waitForToast("修改成功"));
        assertTrue(screen.isFinishing());
        assertTrue(env.getUserInfoEnvModel().isSetWalletPayPwd);
        // The flag is set both in the session's user model and in this user's database row.
        assertTrue(env.dbManager.fetchUserInfoModel(env.getUserId()).isSetWalletPayPwd);
        // The server holds it too.
        ModelAnswer<UserInfoModel> info = new ModelAnswer<>();
        env.updateUserInfo(true, info);
        assertTrue(await(info).value.isSetWalletPayPwd);
    }
}
