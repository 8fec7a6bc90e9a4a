/*
 * Checks the flash-sale tab of the main screen against the test server. openSeckill starts the
 * app, switches to the tab and keeps the fragment's root view in seckill. Every later lookup
 * searches that view, so openSeckill must run first in each test. The tests check three time
 * slots, with the middle, ongoing one preselected. They also check that the buy button, banner and
 * search bar each open their own screen, and that switching slots swaps the items and disables
 * buying in the ended slot. A stopped server must leave only the failure text.
 */
package com.ralnodor.youji.presenter.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.serach.SearchViewAty;
import com.ralnodor.youji.presenter.web.WebAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeckillViewFragTest extends ScreenTest {

    private MainActivity main;
    private View seckill;

    private void openSeckill() {
        main = startApp();
        main.findViewById(R.id.layout_bottom_seckill).performClick();
        seckill = main.getCurrentFragment().getView();
    }

    @Test
    public void showsTheSlotsWithTheOngoingOneChosenAndItsTapsOpenTheirScreens() {
        openSeckill();
        String shown = waitForText(seckill, "OPPO R11");
        // The pattern accepts any two-digit times for the three slots, but the item line, prices,
        // stock and search hint must match literally.
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d \\| 已结束 \\| \\d\\d:\\d\\d \\| 抢购中 \\| \\d\\d:\\d\\d \\| 即将开始 \\| "
                + "OPPO R11 4\\+64G 玫瑰金 95新 \\| 95新 \\| 秒杀 \\| ￥899.00 \\| 2999.00 \\| 限量1件 \\| 马上抢 \\| 搜索商品 \\|"));
        // Tab 1 is the middle slot, the one labelled as ongoing.
        assertEquals(1, slots().getSelectedTabPosition());

        withText(seckill, "马上抢").performClick();
        DetailCommodityViewAty detail = openNext(main, DetailCommodityViewAty.class);
        assertTrue(waitForText(detail.getWindow().getDecorView(), "OPPO R11 4+64G 玫瑰金 95新").contains("OPPO R11 4+64G 玫瑰金 95新"));

        ((ViewGroup) ((ViewGroup) seckill.findViewById(R.id.egv_container)).getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page opens a web screen whose WebView loaded the activity page.
        WebAty web = openNext(main, WebAty.class);
        assertEquals("https://www.shop.example/activity/1212", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        seckill.findViewById(R.id.layout_toolbar_search).performClick();
        openNext(main, SearchViewAty.class);
    }

    @Test
    public void switchingSlotsShowsTheirItems() {
        openSeckill();
        waitForText(seckill, "OPPO R11");
        tapSlot(0);
        String shown = texts(seckill);
        assertTrue(shown, shown.contains("vivoX20 4+64G 磨砂黑 9成新") && !shown.contains("OPPO"));
        // An ended slot's item can no longer be bought.
        View buy = row(withText(seckill, "vivoX20 4+64G 磨砂黑 9成新")).findViewById(R.id.txt_seckill_operation);
        // In the ended slot the item's operation view is disabled and the list shows the sold-out
        // label.
        assertFalse(buy.isEnabled());
        assertTrue(shown, shown.contains("已抢光"));

        tapSlot(2);
        shown = texts(seckill);
        assertTrue(shown, shown.contains("三星GalaxyS8 4+64G 午夜黑 95新") && !shown.contains("vivo"));
        // The upcoming slot's item ends with the not-yet-started label where the ongoing slot
        // shows the buy label.
        assertTrue(shown, shown.endsWith("限量1件 | 即将开始 | 搜索商品 |"));
        // Tapping the row itself, not the operation view, also opens the item's detail.
        row(withText(seckill, "三星GalaxyS8 4+64G 午夜黑 95新")).performClick();
        DetailCommodityViewAty detail = openNext(main, DetailCommodityViewAty.class);
        assertTrue(waitForText(detail.getWindow().getDecorView(), "三星GalaxyS8 4+64G 午夜黑 95新").contains("三星GalaxyS8 4+64G 午夜黑 95新"));
    }

    @Test
    public void withoutTheServerShowsTheFailure() {
        // Stopping the server before the app starts makes the first load fail.
        server.stop();
        openSeckill();
        assertEquals("网络连接失败 | 搜索商品 |", waitForText(seckill, "网络连接失败"));
    }

    /** The slot tabs of the list. */
    private TabLayout slots() {
        // The tabs are found inside the list row that holds the ongoing label, so they can be
        // reached only after the list has loaded.
        return (TabLayout) row(withText(seckill, "抢购中")).findViewById(R.id.tab_layout);
    }

    /**
     * TabLayout's first child is its strip of tab views, so index picks the tab in display order;
     * the pump lets the new slot's items appear before they are read.
     */
    private void tapSlot(int index) {
        ((ViewGroup) slots().getChildAt(0)).getChildAt(index).performClick();
        pump(100);
    }
}
