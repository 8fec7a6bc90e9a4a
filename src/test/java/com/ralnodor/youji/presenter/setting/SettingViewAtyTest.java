/*
 * Checks the settings screen: the cache size and how it is cleared, the update check, where the
 * password rows lead with and without a signed-in user, and logout. tap clicks a view by id and
 * pumps briefly, and tapOpens then checks the class of the next started activity. confirmDialog
 * presses the confirm view of every DialogFragment the screen holds, which the clear-cache and
 * logout steps use. Sticky InitModificationPwdEvent posts are checked to see what a password row
 * hands to the next screen.
 */
package com.ralnodor.youji.presenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.event.init.InitSettingEvent;
import com.ralnodor.youji.presenter.about.AboutAty;
import com.ralnodor.youji.presenter.about.ProtocolServiceAty;
import com.ralnodor.youji.presenter.login.LoginCaptchaViewAty;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingViewAtyTest extends ScreenTest {

    private SettingViewAty screen;

    /** The screen as the user tab's settings row opens it. */
    private void openScreen() {
        screen = open(SettingViewAty.class, new InitSettingEvent());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        pump(50);
    }

    private void tapOpens(int id, Class<? extends Activity> next) {
        tap(id);
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Confirms the hint dialog that the screen shows. */
    private void confirmDialog() {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                // Each DialogFragment's own confirm view is clicked, not an AlertDialog button.
                fragment.getView().findViewById(R.id.txt_operation_confirm).performClick();
            }
        }
        pump(50);
    }

    @Test
    public void showsAndClearsTheCache() throws IOException {
        // A 2048-byte file in the app's cache directory gives a known size for the screen to show.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        openScreen();
        // 2048 bytes over 1024 show as 2.00KB; the trailing " |" that texts adds is removed before
        // the comparison.
        assertEquals("2.00KB", waitForText(screen.findViewById(R.id.txt_setting_cache_size), "2.00KB").replace(" |", ""));
        tap(R.id.layout_setting_clear_cache);
        confirmDialog();
        assertEquals("已清除缓存2.00KB", waitForToast("已清除缓存2.00KB"));
        // After clearing, the size reads 0B and the cached file is gone.
        assertEquals("0B", text(R.id.txt_setting_cache_size));
        assertFalse(cached.exists());
        tap(R.id.layout_setting_clear_cache);
        // With nothing cached, the second tap reports that there is no cache.
        assertEquals("暂无缓存", lastToast());

        tap(R.id.layout_setting_check_update);
        assertEquals("已经是最新版", lastToast());
    }

    @Test
    public void signedOutThePasswordRowsAskForSignIn() {
        openScreen();
        // Signed out, the logout button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_logout_button).getVisibility());
        tapOpens(R.id.txt_setting_login_pwd, LoginCaptchaViewAty.class);
        tapOpens(R.id.txt_setting_pay_pwd, LoginCaptchaViewAty.class);
        // Neither password row leaves a sticky InitModificationPwdEvent behind for a signed-out
        // user.
        assertNull(EventBus.getDefault().getStickyEvent(InitModificationPwdEvent.class));
        tapOpens(R.id.txt_setting_about, AboutAty.class);
        assertEquals("服务协议", text(R.id.txt_setting_service));
        tapOpens(R.id.txt_setting_service, ProtocolServiceAty.class);
    }

    @Test
    public void signedInThePasswordRowsOpenTheirChange() {
        signIn();
        openScreen();
        tapOpens(R.id.txt_setting_login_pwd, ModifyPwdViewAty.class);
        // removeStickyEvent returns the posted event and removes it, so the pay row's check cannot
        // see the login row's event; login posts action 0 and pay posts action 1.
        assertEquals(0, EventBus.getDefault().removeStickyEvent(InitModificationPwdEvent.class).action);
        tapOpens(R.id.txt_setting_pay_pwd, ModifyPwdViewAty.class);
        assertEquals(1, EventBus.getDefault().removeStickyEvent(InitModificationPwdEvent.class).action);
    }

    @Test
    public void logoutClearsTheAccountAndCloses() {
        // signIn returns the account, whose id is used later to look up its database rows.
        String id = signIn().id;
        // The IM login store reads not-logged-out first, so the final assertion shows that logout
        // changed it.
        assertFalse(IMAutoLoginInfoStoreUtil.getHasLogout());
        openScreen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_logout_button).getVisibility());
        tap(R.id.txt_logout_button);
        confirmDialog();
        // Logout closes the screen, empties the session's account and user model, removes both
        // database rows for the id and marks the IM store as logged out.
        assertTrue(screen.isFinishing());
        assertTrue(env.isEmptyAccount());
        assertTrue(env.isEmptyUserModel());
        assertNull(env.dbManager.fetchAccountModel(id));
        assertNull(env.dbManager.fetchUserInfoModel(id));
        assertTrue(IMAutoLoginInfoStoreUtil.getHasLogout());
    }
}
