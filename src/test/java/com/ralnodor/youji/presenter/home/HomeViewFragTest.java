package com.ralnodor.youji.presenter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.commodity.CommodityListViewAty;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;
import com.ralnodor.youji.presenter.evaluation.EvaluationListAty;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.serach.SearchViewAty;
import com.ralnodor.youji.presenter.web.WebAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeViewFragTest extends ScreenTest {

    private MainActivity main;
    private View home;

    private void openHome() {
        main = startApp();
        home = main.getCurrentFragment().getView();
        // The evaluations come last in the page, so their text means every section has loaded.
        waitForText(home, "质检报告很详细");
    }

    @Test
    public void showsBannersHotItemsIndexListsAndEvaluations() {
        openHome();
        String shown = texts(home);
        // hot list, then the two index lists with their titles, then the latest evaluations
        assertTrue(shown, shown.matches(".*热门推荐 \\| iPhone8 64G 金色 95新 \\| ￥2599起 \\| 华为Mate10Pro.*"
                + "精选推荐 \\| .* \\| 更多 \\| iPhone8 64G 金色 95新 \\| YJ-IP8-0001 .*iPadAir2.*KindlePaperwhite3.*"
                + "新品首发 \\| .* \\| 更多 \\| 华为Mate10Pro.*小米6.*MacBookAir.*"
                + "用户评价 \\| 更多 \\| .*电池循环才80次.*质检报告很详细，放心买。.*"));
        // The gallery holds two banners.
        assertEquals(2, banners().getAdapter().getCount());
    }

    @Test
    public void itsTapsOpenSearchWebPageDetailListAndEvaluations() {
        openHome();
        home.findViewById(R.id.layout_toolbar_search).performClick();
        openNext(main, SearchViewAty.class);

        // The second banner opens the web page with its url.
        banners().setCurrentItem(1, false);
        banners().getChildAt(0).performClick();
        WebAty web = openNext(main, WebAty.class);
        assertEquals("https://www.shop.example/activity/trade-in",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // An item of an index list and one of the hot list open their detail.
        row(withText(home, "YJ-IPAD-0004")).performClick();
        // shownNext closes the detail once read, so the next tap's event goes to a fresh screen.
        assertTrue(shownNext(DetailCommodityViewAty.class, "￥1499.00").contains("iPadAir2 WLAN 64G 深空灰 95新"));
        RecyclerView hot = (RecyclerView) ((View) withText(home, "热门推荐").getParent()).findViewById(R.id.recycler_sub_container);
        // The hot list reacts to its touch listener and not to performClick, so a touch is sent.
        // Row 1 is the second hot item.
        tap(hot, hot.getChildAt(1));
        assertTrue(shownNext(DetailCommodityViewAty.class, "￥2199.00").contains("华为Mate10Pro 6+128G 亮黑 99新"));

        // "More" of an index list opens the commodity list with every item.
        withText(home, "更多").performClick();
        // The first "more" found belongs to the first index list.
        String shown = shownNext(CommodityListViewAty.class, "已经到底了");
        assertTrue(shown, shown.contains("OPPO R11") && shown.contains("vivoX20") && shown.contains("iPhone8"));

        // "More" of the evaluations opens the list of every evaluation.
        ((View) withText(home, "用户评价").getParent()).findViewById(R.id.txt_list_more).performClick();
        // Five evaluations in all, the same as the evaluation list opened for every item.
        assertTrue(shownNext(EvaluationListAty.class, "Luna").startsWith("全部评价(5) |"));
    }

    @Test
    public void withoutTheServerShowsTheFailure() {
        // With no server the page shows only the failure and the toolbar's search.
        server.stop();
        main = startApp();
        home = main.getCurrentFragment().getView();
        // The search bar still shows after the failure.
        assertEquals("网络连接失败 | 搜索商品 |", waitForText(home, "网络连接失败"));
    }

    /**
     * What the screen that home started last shows once it shows the awaited text. It is closed
     * then, as the user leaves it, so that it takes no later screen's event.
     */
    private <T extends Activity> String shownNext(Class<T> screen, String awaited) {
        // Each call takes the next started intent off the queue, so one tap is checked against one
        // screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next);
        String shown = waitForText(open(controller).getWindow().getDecorView(), awaited);
        controller.pause().stop().destroy();
        return shown;
    }

    /** The pager of the banner gallery at the top of the list. */
    private ViewPager banners() {
        // The gallery keeps its pager as its first child.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.egv_container)).getChildAt(0);
    }

    /** A tap on a list's row, as the list's touch listener sees it. */
    private static void tap(RecyclerView list, View row) {
        // One pixel inside the row, so the point falls within it and not on its edge.
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down after 10 ms, so the list sees a short tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
