/*
 * Checks the order list screen, a pager of tabs where each tab is a fragment whose RecyclerView
 * lists the signed-in user's orders for one status filter. Tests open it with a sticky
 * InitOrderEvent naming the tab, wait for the list's footer or empty hint, and find rows by the
 * text of their action button. The seeded data gives nine orders; where a case needs more or
 * fewer, the order manager changes them before the screen opens. The public static helpers find
 * the current page's fragment, list, rows, action buttons and hint dialog, swipe a list, and check
 * which screen was started.
 */
package com.ralnodor.youji.presenter.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitEvaluationDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.model.order.OrderGenerateModel;
import com.ralnodor.youji.presenter.evaluation.EvaluationDetailViewAty;
import com.ralnodor.youji.presenter.wallet.WalletListViewAty;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderTabAtyTest extends ScreenTest {

    @Test
    public void opensOnTheAskedTabAndEachTabListsItsOrders() {
        signIn();
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckReception));
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager_container);
        // ActionCheckReception opens the fourth tab, at index 3.
        assertEquals(3, pager.getCurrentItem());
        String[] statuses = {"待付款", "待发货", "待收货", "退款中", "待评价", "已完成", "已退款", "已取消"};
        // One row per tab and one column per entry of statuses: the all tab shows nine orders, and
        // tabs 1 to 4 show only their own status.
        int[][] expected = {
                {1, 2, 1, 1, 1, 1, 1, 1},
                {1, 0, 0, 0, 0, 0, 0, 0},
                {0, 2, 0, 0, 0, 0, 0, 0},
                {0, 0, 1, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 1, 0, 0, 0}};
        for (int tab = 0; tab < expected.length; tab++) {
            pager.setCurrentItem(tab);
            // Waits for the footer, so the whole list has loaded before its rows are counted.
            String shown = waitForText(list(tabs), "已经到底了");
            for (int i = 0; i < statuses.length; i++) {
                // Splitting on " | status | " yields one more piece than there are matches. The
                // text always ends with the footer, so no match falls at the very end, where split
                // would drop the trailing empty piece.
                assertEquals(tab + ": " + shown, expected[tab][i], shown.split("\\| " + statuses[i] + " \\|").length - 1);
            }
        }
        pager.setCurrentItem(1);
        // The unpaid order lists 2199 + 149 = 2348 for its two items.
        assertTrue(waitForText(list(tabs), "付款").contains("华为Mate10Pro 6+128G 亮黑 99新 | ￥2199.00 | 延保一年 | ￥149.00 | 共2件商品 | ￥2348.00 | 付款"));
    }

    @Test
    public void aLongListLoadsItsNextPageAtTheEnd() {
        signIn();
        // Four new orders for item 1003, added to the nine seeded ones, make 13, one more than the
        // first page shows.
        for (int i = 0; i < 4; i++) {
            ModelAnswer<OrderGenerateModel> order = new ModelAnswer<>();
            env.orderManager.operateCreateOrderModel("1003", "A1001", "", null, "", "", order);
            assertNotNull(await(order).value);
        }
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckAll));
        RecyclerView list = list(tabs);
        waitForText(list, "查看钱包");
        // 12 orders and the footer: the oldest order is on the next page.
        assertEquals(13, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("KindlePaperwhite3"));
        long end = System.currentTimeMillis() + 10000;
        // Swipes until the next page arrives or ten real seconds pass.
        while (list.getAdapter().getItemCount() == 13 && System.currentTimeMillis() < end) {
            swipeUp(list);
        }
        String shown = waitForText(list, "已经到底了");
        // 13 orders plus the footer.
        assertEquals(14, list.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("已取消 | KindlePaperwhite3"));
    }

    @Test
    public void anOrderOpensItsDetail() {
        signIn();
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckReception));
        waitForText(list(tabs), "查看物流");
        // The single awaiting-receipt order is the row whose action is the logistics one.
        row(list(tabs), "查看物流").performClick();
        OrderDetailViewAty detail = openNext(tabs, OrderDetailViewAty.class);
        String shown = waitForText(detail.findViewById(android.R.id.content), "订单号：P100004");
        assertTrue(shown, shown.contains("待收货 | 订单号：P100004"));
    }

    @Test
    public void payEvaluateAndWalletOpenTheirScreens() {
        signIn();
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckAll));
        RecyclerView list = list(tabs);
        waitForText(list, "已经到底了");

        // Each action posts the sticky init event for the screen it starts, and the event is read
        // back here to check what was passed.
        action(list, "付款").performClick();
        assertStarted(tabs, OrderPayViewAty.class);
        InitOrderPayEvent pay = EventBus.getDefault().getStickyEvent(InitOrderPayEvent.class);
        assertEquals("P100001", pay.orderId);
        // 234800 hundredths, the ￥2348.00 shown on the row.
        assertEquals(234800, pay.payAmount);
        assertEquals(Arrays.asList("华为Mate10Pro 6+128G 亮黑 99新", "延保一年"), pay.commodityDecs);
        // endTime is the seconds left to pay, at most 900.
        assertTrue(pay.endTime > 0 && pay.endTime <= 900);
        // Action 1 marks the pay screen as opened from the list, so back there returns to the
        // list.
        assertEquals(1, pay.action);

        action(list, "评价").performClick();
        assertStarted(tabs, EvaluationDetailViewAty.class);
        InitEvaluationDetailEvent evaluate = EventBus.getDefault().getStickyEvent(InitEvaluationDetailEvent.class);
        assertEquals("P100005", evaluate.orderId);
        // Action 1 writes a new evaluation, and action 0 below views one already written.
        assertEquals(1, evaluate.action);

        action(list, "查看评价").performClick();
        assertStarted(tabs, EvaluationDetailViewAty.class);
        evaluate = EventBus.getDefault().getStickyEvent(InitEvaluationDetailEvent.class);
        assertEquals("P100006", evaluate.orderId);
        assertEquals(0, evaluate.action);

        action(list, "查看钱包").performClick();
        assertStarted(tabs, WalletListViewAty.class);
    }

    @Test
    public void cancellingARefundAsksFirst() {
        signIn();
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckAll));
        Fragment page = page(tabs);
        waitForText(list(tabs), "已经到底了");

        tap(action(list(tabs), "取消退款"));
        DialogHintBuilderFrag dialog = dialog(page);
        assertEquals("取消退款 | 确定要取消退款申请吗？ | 取消 | 确定 |", texts(dialog.getView()));
        // Cancelling the dialog leaves the refund in place.
        tap(dialog.getView().findViewById(R.id.txt_operation_cancel));
        pump(500);
        assertNull(dialog(page));
        assertTrue(texts(list(tabs)).contains("退款中"));

        tap(action(list(tabs), "取消退款"));
        tap(dialog(page).getView().findViewById(R.id.txt_operation_confirm));
        // Once confirmed, the refunding order shows the evaluate action in its place.
        String shown = waitForText(list(tabs), "MacBookAir 13寸 i5/8G/128G 95新 | ￥4299.00 | 共1件商品 | ￥4299.00 | 评价");
        assertFalse(shown, shown.contains("退款中"));
        assertEquals("操作成功", lastToast());
    }

    @Test
    public void remindingOfDeliveryShowsTheDemandDialog() {
        signIn();
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckDelivery));
        waitForText(list(tabs), "已经到底了");
        action(list(tabs), "提醒发货").performClick();
        assertNull(dialog(page(tabs)));
        // The hint dialog is posted with a delay: it is absent at first and shown after 800 ms of
        // main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(texts(dialog(page(tabs)).getView()).startsWith("已提醒发货 | 我们已通知卖家尽快为您发货 |"));
    }

    @Test
    public void aFilterWithoutOrdersShowsTheEmptyHint() {
        signIn();
        VoidAnswer cancel = new VoidAnswer();
        // P100001 is the only order waiting for payment, so cancelling it leaves the pay tab
        // empty.
        env.orderManager.operateCancelOrder("P100001", cancel);
        await(cancel);
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckPay));
        assertEquals("暂无内容哦~ |", waitForText(list(tabs), "暂无内容哦~"));
    }

    @Test
    public void withoutSignInTheListShowsTheFailure() {
        // Without signIn, the list shows the sign-in failure in place of orders.
        OrderTabAty tabs = open(OrderTabAty.class, new InitOrderEvent(OrderTabAty.ActionCheckAll));
        assertEquals("请登录账号 |", waitForText(list(tabs), "请登录账号"));
    }

    // ---------------------------------------------------------------------------------------------

    /** The list fragment of the pager's current page. */
    public static Fragment page(OrderTabAty tabs) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager_container);
        // Looks up the tag form that FragmentPagerAdapter gives the fragment at each position; the
        // lookup returns null if that page has not been added.
        return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_container + ":" + pager.getCurrentItem());
    }

    public static RecyclerView list(OrderTabAty tabs) {
        return (RecyclerView) page(tabs).getView().findViewById(R.id.recycler_container);
    }

    /** The row whose action button reads the text. */
    public static View row(RecyclerView list, String actionText) {
        texts(list);
        // Only the rows currently attached to the list are searched, and rows whose action is
        // hidden are skipped, so the wanted row must be on screen; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView action = (TextView) list.getChildAt(i).findViewById(R.id.txt_order_action);
            if (action != null && action.getVisibility() == View.VISIBLE && action.getText().toString().equals(actionText)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the list's text, to show what rows were there.
        throw new AssertionError("no row with " + actionText + " in " + texts(list));
    }

    public static View action(RecyclerView list, String actionText) {
        return row(list, actionText).findViewById(R.id.txt_order_action);
    }

    public static DialogHintBuilderFrag dialog(Fragment host) {
        Fragment f = host.getChildFragmentManager().findFragmentByTag("");
        // Returns null unless the fragment is a hint dialog that is still added, so a dismissed
        // dialog counts as gone.
        return f instanceof DialogHintBuilderFrag && f.isAdded() ? (DialogHintBuilderFrag) f : null;
    }

    /** A finger drawn up the list, then the list left to settle. */
    public static void swipeUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // The drag runs centred, from 80% to 20% of the view's height, in ten moves 10 ms apart.
        float x = view.getWidth() / 2f, from = view.getHeight() * 0.8f, to = view.getHeight() * 0.2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        // Two seconds of looper time let the fling settle and any page load start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pump(100);
    }

    public static void assertStarted(android.app.Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // screens in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
