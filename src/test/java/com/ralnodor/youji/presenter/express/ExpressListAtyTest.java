/*
 * Tests of the logistics screen reached from the order list, from the order detail, and directly
 * with an order id. From the list, the screen fetches the logistics itself, so the test waits for
 * the tracking number. From the detail, the sticky init event already carries the express model,
 * so the texts are read at once. Tapping a row copies the tracking number to the system clipboard
 * and shows a toast.
 */
package com.ralnodor.youji.presenter.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitExpressListEvent;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderEvent;
import com.ralnodor.youji.presenter.order.OrderDetailViewAty;
import com.ralnodor.youji.presenter.order.OrderDetailViewAtyTest;
import com.ralnodor.youji.presenter.order.OrderTabAty;
import com.ralnodor.youji.presenter.order.OrderTabAtyTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressListAtyTest extends ScreenTest {

    @Test
    public void fromTheListTheLogisticsAreFetchedAndTheNumberCopies() {
        signIn();
        // The reception action opens the order tab that holds the shipped order with the logistics
        // button.
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckReception));
        waitForText(OrderTabAtyTest.list(tabs), "查看物流");
        OrderTabAtyTest.action(OrderTabAtyTest.list(tabs), "查看物流").performClick();
        ExpressListAty express = openNext(tabs, ExpressListAty.class);
        // The logistics arrive after the screen opens, so the test waits for the tracking number.
        String shown = waitForText(content(express), "SF1000000004");
        assertTrue(shown, shown.startsWith("物流信息 | 顺丰速运 | SF1000000004 | 【上海】顺丰速运 已收取快件 | "));
        assertTrue(shown, shown.contains(" | 【上海】快件已到达 浦东张江营业点 | "));
        assertTrue(shown, shown.contains(" | 【上海】快件派送中，派件员：王师傅 13600000000 | "));

        RecyclerView list = (RecyclerView) express.findViewById(R.id.recycler_container);
        // The first row is the one tested for copying the tracking number.
        list.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) express.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1000000004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", lastToast());
    }

    @Test
    public void fromTheDetailTheLogisticsItHandsOverAreShown() {
        signIn();
        OrderDetailViewAty detail = open(OrderDetailViewAty.class, new InitOrderDetailEvent("P100005"));
        waitForText(content(detail), "SF1000000005");
        OrderDetailViewAtyTest.row(detail, "顺丰速运 SF1000000005").performClick();
        // The detail hands its express model over in the sticky init event, which lets the screen
        // show it without fetching.
        assertNotNull(EventBus.getDefault().getStickyEvent(InitExpressListEvent.class).expressModel);
        ExpressListAty express = openNext(detail, ExpressListAty.class);
        // Read without waiting, because the data came with the event.
        String shown = texts(content(express));
        assertTrue(shown, shown.startsWith("物流信息 | 顺丰速运 | SF1000000005 | 【上海】顺丰速运 已收取快件 | "));
        assertTrue(shown, shown.contains(" | 【上海】快件派送中，派件员：王师傅 13600000000 | "));
    }

    @Test
    public void anOrderNotShippedShowsTheServerMessage() {
        signIn();
        // P100002 has not been shipped, so the server's message replaces the whole list.
        ExpressListAty express = open(ExpressListAty.class, new InitExpressListEvent("P100002"));
        assertEquals("物流信息 | 订单尚未发货 |", waitForText(content(express), "订单尚未发货"));
    }
}
