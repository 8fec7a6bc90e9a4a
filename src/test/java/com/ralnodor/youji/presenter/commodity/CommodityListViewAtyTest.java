/*
 * Checks the market list screen against a seeded server: time and price ordering, keyword search,
 * the price filter popup, paging on scroll, and the failure text when the server is down. Most
 * assertions compare only the prices pulled out of the rendered texts, so each expected order is a
 * space-separated price string such as BY_TIME. waitForPrices polls the recycler until that string
 * matches or ten seconds pass, pumping the main looper between reads. openList fills the shared
 * list field that every other helper reads, so it must run first.
 */
package com.ralnodor.youji.presenter.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CommodityListViewAtyTest extends ScreenTest {

    /** The prices of the seeded items, newest first. */
    private static final String BY_TIME = "4299 2199 2599 899 999 1599 1499 799 399";

    private CommodityListViewAty list;

    private void openList(String key) {
        // A null key posts the event without a keyword, which lists everything; a key opens the
        // screen already searching for it.
        list = open(CommodityListViewAty.class, key == null ? new InitMarketEvent() : new InitMarketEvent(key));
    }

    /** Waits until the list shows these prices in this order, and returns the list's texts. */
    private String waitForPrices(String prices) {
        View rows = list.findViewById(R.id.recycler_container);
        // A ten-second wall-clock deadline; pumping between reads lets asynchronous loads reach
        // the view.
        long end = System.currentTimeMillis() + 10000;
        String shown = texts(rows);
        // Compares whole strings, so the right prices in the wrong order keep the loop waiting.
        while (!prices(shown).equals(prices) && System.currentTimeMillis() < end) {
            pump(50);
            shown = texts(rows);
        }
        // On timeout the message carries every shown text, which tells a wrong order from an empty
        // list.
        assertEquals(shown, prices, prices(shown));
        return shown;
    }

    private static String prices(String shown) {
        StringBuilder out = new StringBuilder();
        // Matches only prices ending in .00 and keeps the yuan digits: "￥4299.00 | ￥999.00" gives
        // "4299 999".
        Matcher price = Pattern.compile("￥(\\d+)\\.00").matcher(shown);
        while (price.find()) {
            // A space goes only between prices, so there is no leading space; no match yields an
            // empty string.
            out.append(out.length() > 0 ? " " : "").append(price.group(1));
        }
        return out.toString();
    }

    @Test
    public void listsTheNewestToTheEndAndAnItemOpensItsDetail() {
        openList(null);
        String shown = waitForPrices(BY_TIME);
        assertTrue(shown, shown.startsWith("MacBookAir 13寸 i5/8G/128G 95新 | YJ-MBA-0005 | 95新 | 国行 | ￥4299.00 |"));
        // All nine fit on one page of 12, so the footer already shows the end text.
        assertTrue(shown, shown.endsWith("| 已经到底了 |"));
        // Time sort is active by default.
        assertTrue(list.findViewById(R.id.layout_sort_default).isActivated());

        String title = "iPhone8 64G 金色 95新";
        // Taps the row holding this title; the detail screen it starts must show the same title.
        row(withText(list.findViewById(R.id.recycler_container), title)).performClick();
        assertTrue(waitForText(openNext(list, DetailCommodityViewAty.class).getWindow().getDecorView(), title).contains(title));
    }

    @Test
    public void searchesTheKeywordItIsGivenOrTypedAndClearingItListsAll() {
        openList("95新");
        // The key given at open is shown in the search box.
        assertEquals("95新", ((EditText) list.findViewById(R.id.edit_search_input)).getText().toString());
        // Five of the nine seeded items match this key, still in time order.
        waitForPrices("4299 2599 899 1599 1499");

        EditText input = (EditText) list.findViewById(R.id.edit_search_input);
        input.setText("ipad");
        // The search action runs the search as a keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForPrices("1499");
        // Clearing drops the keyword and lists all nine again.
        list.findViewById(R.id.img_search_clear).performClick();
        waitForPrices(BY_TIME);

        input.setText("诺基亚");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match leaves only the empty text in the recycler.
        assertEquals("没有找到相关商品 |", waitForText(list.findViewById(R.id.recycler_container), "没有找到相关商品"));
    }

    @Test
    public void sortsByPriceBothWaysAndBackByTime() {
        openList(null);
        waitForPrices(BY_TIME);
        View byTime = list.findViewById(R.id.layout_sort_default), byPrice = list.findViewById(R.id.layout_sort_price);
        // The first tap sorts by price ascending.
        byPrice.performClick();
        waitForPrices("399 799 899 999 1499 1599 2199 2599 4299");
        // Activated marks the current sort; selected on the price button marks descending.
        assertTrue(byPrice.isActivated() && !byPrice.isSelected() && !byTime.isActivated());
        byPrice.performClick();
        waitForPrices("4299 2599 2199 1599 1499 999 899 799 399");
        assertTrue(byPrice.isActivated() && byPrice.isSelected());
        // A third tap is ascending again, so price taps toggle the direction.
        byPrice.performClick();
        waitForPrices("399 799 899 999 1499 1599 2199 2599 4299");
        byTime.performClick();
        waitForPrices(BY_TIME);
        assertTrue(byTime.isActivated() && !byPrice.isActivated());
    }

    @Test
    public void thePriceFilterLimitsThePricesUntilItIsReset() {
        openList(null);
        waitForPrices(BY_TIME);
        View filter = list.findViewById(R.id.layout_operation_filter);
        // filter takes the maximum first, then the minimum: max 1500 and min 800 close the window
        // and keep 899, 999 and 1499.
        assertFalse(filter("1500", "800", R.id.txt_operation_confirm).isShowing());
        waitForPrices("899 999 1499");
        assertTrue(filter.isActivated());
        // only a lower bound
        filter("", "2000", R.id.txt_operation_confirm);
        // Min 2000 with no max keeps 4299, 2199 and 2599, still in time order.
        waitForPrices("4299 2199 2599");
        // Cancel with empty fields lists everything again and clears the filter's activated state.
        filter("", "", R.id.txt_operation_cancel);
        waitForPrices(BY_TIME);
        assertFalse(filter.isActivated());
    }

    @Test
    public void theFilterRefusesNoBoundsAndALowerBoundAboveTheUpper() {
        openList(null);
        waitForPrices(BY_TIME);
        // With both bounds empty the window stays open and a toast asks for a range.
        assertTrue(filter("", "", R.id.txt_operation_confirm).isShowing());
        assertEquals("请输入价格区间", lastToast());
        // Max 800 under min 1500 is refused; the list stays unfiltered and the filter button
        // inactive.
        filter("800", "1500", R.id.txt_operation_confirm);
        assertEquals("最低价不能高于最高价", lastToast());
        waitForPrices(BY_TIME);
        assertFalse(list.findViewById(R.id.layout_operation_filter).isActivated());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilTheLast() throws Exception {
        // Fifteen extra items make 24: page one holds the 9 seeded and extras 01 to 03, page two
        // extras 04 to 15.
        serveMoreItems(15);
        openList(null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_container);
        // pages of 12
        assertTrue(waitForText(rows, "正在加载…").endsWith("测试机03 | YJ-T-03 | ￥1003.00 | 正在加载… |"));
        scrollToTheEnd(rows);
        // With 24 loaded the footer still shows the loading text.
        assertTrue(waitForText(rows, "测试机15").endsWith("测试机15 | YJ-T-15 | ￥1015.00 | 正在加载… |"));
        scrollToTheEnd(rows);
        // A further scroll finds no more items and the footer switches to the end text.
        assertTrue(waitForText(rows, "已经到底了").endsWith("测试机15 | YJ-T-15 | ￥1015.00 | 已经到底了 |"));
        // 24 items plus the footer row.
        assertEquals(25, rows.getAdapter().getItemCount());
    }

    /** Restarts the server with the seed and n more items, older than the seeded ones. */
    private void serveMoreItems(int n) throws Exception {
        JSONObject seed = seed();
        JSONArray items = seed.getJSONArray("items");
        for (int i = 1; i <= n; i++) {
            // Zero-padded, giving titles 测试机01 to 测试机15 and serials YJ-T-01 to YJ-T-15.
            String number = String.format("%02d", i);
            // Each item copies the fourth seeded item's JSON through toString, leaving that entry
            // as it was, then overrides the fields. A price of 100000 + 100 * i shows as ￥1001.00
            // for i = 1, so prices are held in hundredths. Added falls as i rises, so extra 01
            // lists first among the extras.
            items.put(new JSONObject(items.getJSONObject(3).toString()).put("id", "30" + number).put("sn", "YJ-T-" + number)
                    .put("title", "测试机" + number).put("price", 100000 + 100 * i).put("added", -10000000 - i).put("tags", new JSONArray()));
        }
        // Must run before openList, since the screen reads its items from the server.
        reseed(seed);
    }

    /** A finger's drag that ends with the list scrolled to its end. */
    private static void scrollToTheEnd(RecyclerView rows) {
        // Positions at the last row first, then sends a finger drag from y 500 up to y 100 over 20
        // ms, so scroll listeners see a user's drag.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    @Test
    public void withoutTheServerShowsTheFailure() {
        // Stopped before opening, so the first load fails.
        server.stop();
        openList(null);
        assertEquals("网络连接失败 |", waitForText(list.findViewById(R.id.recycler_container), "网络连接失败"));
    }

    /** Opens the price filter window, types the bounds into it and taps the button. */
    private PopupWindow filter(String max, String min, int button) {
        list.findViewById(R.id.layout_operation_filter).performClick();
        pump(50);
        // The latest popup the app showed is the filter window that the click just opened.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((EditText) window.getContentView().findViewById(R.id.edit_filter_price_max)).setText(max);
        ((EditText) window.getContentView().findViewById(R.id.edit_filter_price_min)).setText(min);
        // The window is returned after the tap, so callers can check whether it closed.
        window.getContentView().findViewById(button).performClick();
        return window;
    }
}
