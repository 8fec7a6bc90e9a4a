/*
 * Drives the user tab of the app under Robolectric, starting from the launcher, and checks what
 * the tab shows signed out and signed in and which screen each row opens. openTab sets the shared
 * main and tab fields that text, tap and tapOpens read, so each test calls it first, after signIn
 * when it needs an account. tapOpens checks the activity that the tap started. Its three-argument
 * form also takes the screen's sticky Init event back off the bus, so a later tap in the same test
 * can't pass on an event left behind.
 */
package com.ralnodor.youji.presenter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.StandInChattingActivity;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitAddressEvent;
import com.ralnodor.youji.data.event.init.InitAgencyOrderListEvent;
import com.ralnodor.youji.data.event.init.InitCouponEvent;
import com.ralnodor.youji.data.event.init.InitSettingEvent;
import com.ralnodor.youji.data.event.init.InitUserInfoEvent;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.presenter.address.AddressListViewAty;
import com.ralnodor.youji.presenter.agency.AgencyOrderListViewAty;
import com.ralnodor.youji.presenter.coupon.CouponTabAty;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.login.LoginCaptchaViewAty;
import com.ralnodor.youji.presenter.order.OrderTabAty;
import com.ralnodor.youji.presenter.setting.SettingViewAty;
import com.ralnodor.youji.presenter.setting.UserInfoViewAty;
import com.ralnodor.youji.presenter.wallet.WalletListViewAty;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserViewFragTest extends ScreenTest {

    /**
     * Set by openTab. shadowOf(main) records each activity this screen starts, and the assertions
     * read those records.
     */
    private MainActivity main;
    /**
     * Root view of the fragment on the user tab. Every lookup by id goes through it, so it stays
     * null until openTab has run.
     */
    private View tab;

    /** The app from its launcher, on its user tab. */
    private void openTab() {
        main = startApp();
        main.findViewById(R.id.layout_bottom_user).performClick();
        // Pumped before the current fragment is read, so the click on the bottom tab has taken
        // effect by then.
        pump(100);
        tab = main.getCurrentFragment().getView();
    }

    /**
     * The cast means an id that isn't a TextView throws ClassCastException, and an id not found
     * under tab throws NullPointerException.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
        pump(50);
    }

    private void tapOpens(int id, Class<? extends Activity> screen) {
        tap(id);
        // getNextStartedActivity removes the oldest recorded start, so each call uses one up. A
        // tap that started nothing returns null here and throws NullPointerException instead of
        // failing the assertion.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tap also posts the screen's Init event sticky. */
    private void tapOpens(int id, Class<? extends Activity> screen, Class<?> initEvent) {
        tapOpens(id, screen);
        // removeStickyEvent returns the event it removed, or null. The assertion therefore proves
        // the tap posted the event sticky and clears it in the same step.
        assertNotNull(EventBus.getDefault().removeStickyEvent(initEvent));
    }

    @Test
    public void signedOutItLeadsToSignIn() {
        openTab();
        assertEquals("登录/注册", text(R.id.txt_user_name));
        assertEquals(View.GONE, tab.findViewById(R.id.layout_user_invite).getVisibility());
        tapOpens(R.id.layout_head_group, LoginCaptchaViewAty.class);
        tapOpens(R.id.img_user_avatar, LoginCaptchaViewAty.class);
        // Signed out, the order and wallet rows only show the sign-in toast. The null next
        // activity after each tap proves they started nothing.
        tap(R.id.layout_user_order_pay);
        assertEquals("请先登录", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(R.id.layout_user_wallet);
        assertEquals("请先登录", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Setting opens even when signed out. Its Init event is not checked in this case.
        tapOpens(R.id.layout_user_setting, SettingViewAty.class);
    }

    @Test
    public void signedInItShowsTheUserAndRefreshesOnPull() throws Exception {
        signIn();
        openTab();
        assertEquals(PHONE, text(R.id.txt_user_name));
        // The balance shows with two decimals. The same account holds 158800 in the withdrawal
        // tests, which appears here as 1588.00.
        assertEquals("1588.00", text(R.id.txt_user_wallet_amount));
        assertEquals("2张", text(R.id.txt_user_coupon_amount));
        assertEquals("1", text(R.id.txt_user_order_pay_dot));
        assertEquals("2", text(R.id.txt_user_order_delivery_dot));
        assertEquals("1", text(R.id.txt_user_order_reception_dot));
        assertEquals("1", text(R.id.txt_user_order_evaluation_dot));
        // 10001 has a pending invitation, which the invite row shows in place of the code.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_user_invite).getVisibility());
        assertEquals("等待接受代理商邀请", text(R.id.txt_user_invite_code));

        VoidAnswer nickname = new VoidAnswer();
        // The nickname changes through the account manager, not through the tab, so the tab can
        // only learn of it from the pull-to-refresh below.
        env.accountManager.operateUpdateUserInfo("小优", null, null, nickname);
        assertNull(await(nickname).msg);
        pull(tab.findViewById(R.id.swipe_refresh));
        // The text that waitForText returns ends in the " |" separator, and stripping it leaves
        // the bare name.
        assertEquals("小优", waitForText(tab.findViewById(R.id.txt_user_name), "小优").replace(" |", ""));
        // Idling the main looper for 300 ms lets the refresh finish, so the spinner is off before
        // isRefreshing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void itsRowsOpenTheirScreens() {
        signIn();
        openTab();
        tapOpens(R.id.layout_head_group, UserInfoViewAty.class, InitUserInfoEvent.class);
        tapOpens(R.id.layout_user_coupon, CouponTabAty.class, InitCouponEvent.class);
        tapOpens(R.id.layout_user_address, AddressListViewAty.class, InitAddressEvent.class);
        tapOpens(R.id.layout_user_wallet, WalletListViewAty.class, InitWalletListEvent.class);
        tapOpens(R.id.layout_user_invite, AgencyOrderListViewAty.class, InitAgencyOrderListEvent.class);
        tapOpens(R.id.layout_user_setting, SettingViewAty.class, InitSettingEvent.class);
        // The service row is checked for its screen only, with no Init event.
        tapOpens(R.id.layout_user_service, StandInChattingActivity.class);
        // The order rows open the order list on their own tab.
        tap(R.id.layout_user_order_reception);
        OrderTabAty orders = openNext(main, OrderTabAty.class);
        // The reception row selects page index 3 of the order list's pager.
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.viewpager_container)).getCurrentItem());
    }
}
