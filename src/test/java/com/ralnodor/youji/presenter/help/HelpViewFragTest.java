/*
 * Tests of the help tab of the main screen. The tab fetches the help titles from the server, keeps
 * them on the device, and shows the stored titles when the server is stopped. openHelp must run
 * first, since it sets main and help for the other steps. pullToRefresh drives a refresh with real
 * touch events, and the empty-state test retries by tapping the empty view.
 */
package com.ralnodor.youji.presenter.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.alibaba.mobileim.StandInChattingActivity;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.serach.SearchViewAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpViewFragTest extends ScreenTest {

    /**
     * The three titles in the server's order, joined as texts() joins them.
     */
    private static final String HELPS = "如何修改收货地址？ | 钱包余额如何提现？ | 如何成为代理？ |";

    private MainActivity main;
    private View help;

    private String openHelp() {
        main = startApp();
        main.findViewById(R.id.layout_bottom_help).performClick();
        pump(100);
        // After the bottom help button is tapped, the current fragment is the help tab.
        help = main.getCurrentFragment().getView();
        return texts(help.findViewById(R.id.layout_help_group));
    }

    /**
     * Pulls the page down far enough to refresh it, as a finger does. Nothing is drawn here, so the
     * spinner's animation is ended by hand, which then tells the page to refresh.
     */
    private void pullToRefresh() {
        View swipe = help.findViewById(R.id.swipe_refresh);
        // One timestamp base, so the gesture's events carry increasing times.
        long now = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves at y = 50, 150, … 650, seven steps, for a drag of 640 pixels from the down point
        // at 10.
        for (int y = 50; y <= 650; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, 650, 0));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        ReflectionHelpers.<Animation.AnimationListener>getField(swipe, "mRefreshListener").onAnimationEnd(null);
    }

    @Test
    public void theTabFetchesTheHelpsAndTheDeviceKeepsThem() {
        openHelp();
        assertEquals(HELPS, waitForText(help.findViewById(R.id.layout_help_group), "如何成为代理？"));

        // A title opens its answer and closes it again.
        View title = withText(help, "钱包余额如何提现？");
        // The answer is found under the title's parent, so it belongs to the tapped title.
        View answer = ((View) title.getParent()).findViewById(R.id.txt_help_issue_content);
        title.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(texts(help).contains("钱包余额如何提现？ | 进入 我的-钱包-提现，填写支付宝账号和真实姓名即可，1-3个工作日到账。 |"));
        title.performClick();
        assertEquals(View.GONE, answer.getVisibility());

        // Without the server, the tab and a pull show what is stored.
        server.stop();
        // A fresh app start with the server stopped, so the titles can only come from the device.
        openHelp();
        assertEquals(HELPS, waitForText(help.findViewById(R.id.layout_help_group), "如何成为代理？"));
        pullToRefresh();
        // Gives the failed refresh time to finish before the titles are checked again.
        pump(500);
        assertEquals(HELPS, texts(help.findViewById(R.id.layout_help_group)));
    }

    @Test
    public void contactingServiceNeedsASignedInUserAndSearchOpensSearch() {
        openHelp();
        help.findViewById(R.id.txt_help_service).performClick();
        assertEquals("登录后才能联系客服", lastToast());
        // Signed out, tapping the service link shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        signIn();
        help.findViewById(R.id.txt_help_service).performClick();
        // Once signed in, the same tap opens the chat screen, whose texts include the service
        // account label.
        String chat = texts(openNext(main, StandInChattingActivity.class).getWindow().getDecorView());
        assertTrue(chat, chat.contains("客服账号"));

        help.findViewById(R.id.layout_toolbar_search).performClick();
        openNext(main, SearchViewAty.class);
    }

    @Test
    public void aFailedRefreshWithNothingStoredStaysEmpty() {
        // The server is stopped before the first open, so nothing has ever been stored.
        server.stop();
        openHelp();
        waitForText(help, "暂无内容哦~");
        ((View) withText(help, "暂无内容哦~").getParent()).performClick();
        pump(1000);
        // past the spinner's delayed stop
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("暂无内容哦~ |", texts(help.findViewById(R.id.layout_help_group)));
        // The spinner has stopped even though the refresh failed.
        assertFalse(((SwipeRefreshLayout) help.findViewById(R.id.swipe_refresh)).isRefreshing());
    }
}
