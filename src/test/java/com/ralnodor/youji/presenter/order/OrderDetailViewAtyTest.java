/*
 * Tests of the order detail screen, opened with a sticky init event or with a push intent that
 * carries the order id. They check the full layout, each confirm-dialog operation and the reload
 * that follows, the screens started from the actions and rows, the refund states and an unknown
 * order. The public helpers action, row and dialog find the float action, the row and the open
 * dialog by their texts, and other screen tests use them too.
 */
package com.ralnodor.youji.presenter.order;

import static com.ralnodor.youji.presenter.order.OrderTabAtyTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.mobileim.StandInChattingActivity;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.manager.base.ConstantData;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;
import com.ralnodor.youji.presenter.refund.RefundEditViewAty;
import com.ralnodor.youji.presenter.wallet.WalletListViewAty;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailViewAtyTest extends ScreenTest {

    @Test
    public void opensFromANotificationAndShowsTheOrder() {
        signIn();
        // The push extra carries only the order id, and the screen loads the order from it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OrderDetailViewAty.class)
                .putExtra(ConstantData.Push_Data_Key, "P100004");
        OrderDetailViewAty detail = open(Robolectric.buildActivity(OrderDetailViewAty.class, push));
        String shown = waitForText(content(detail), "确认收货");
        // The layout runs status, order number, address, logistics, items, price breakdown, total
        // and actions, in that order.
        assertTrue(shown, shown.startsWith("订单详情 | 待收货 | 订单号：P100004 | "));
        assertTrue(shown, shown.contains(" | 张三 | 13800000000 | 上海市上海市浦东新区张江镇祖冲之路887弄1号"
                + " | 顺丰速运 SF1000000004 | 【上海】快件派送中，派件员：王师傅 13600000000"
                + " | iPhone8 64G 金色 95新 | ￥2599.00 | X1"
                + " | 商品金额 | ￥2599.00 | 运费 | +￥0.00 | 优惠券 | -￥0.00 | 钱包抵扣 | -￥0.00 | 邀请码优惠 | -￥0.00"
                + " | 联系客服 | 实付款： | ￥2599.00 | 申请退款 | 确认收货 |"));
    }

    @Test
    public void eachOperationAsksFirstThenTheOrderReloads() {
        signIn();
        // Each case holds the order, the action's label, the start of the dialog's text, the texts
        // of the reloaded order, and how its texts end.
        String[][] cases = {
                // order, action, dialog, status and actions after
                {"P100001", "取消订单", "取消订单 | 确定要取消该订单吗？", "已取消 | 订单号：P100001", "实付款： | ￥2348.00 |"},
                {"P100004", "确认收货", "确认收货 | 请确认已收到商品，确认后交易完成", "待评价 | 订单号：P100004", "申请退款 | 评价 |"},
                {"P100007", "取消退款", "取消退款 | 取消后将无法再次申请退款，确定取消吗？", "待评价 | 订单号：P100007", "申请退款 | 评价 |"}};
        for (String[] c : cases) {
            ActivityController<OrderDetailViewAty> controller = Robolectric.buildActivity(OrderDetailViewAty.class);
            // Posted after the controller is built but before open creates the screen, so the
            // screen finds the event when it starts.
            EventBus.getDefault().postSticky(new InitOrderDetailEvent(c[0]));
            OrderDetailViewAty detail = open(controller);
            waitForText(content(detail), c[1]);
            tap(action(detail, c[1]));
            assertTrue(texts(dialog(detail).getView()).startsWith(c[2]));
            // Cancelling closes the dialog and leaves the order as it was.
            tap(dialog(detail).getView().findViewById(R.id.txt_operation_cancel));
            // Gives the dialog time to be removed, so dialog() returns null.
            pump(500);
            assertNull(dialog(detail));
            assertTrue(texts(content(detail)).contains(c[1]));

            tap(action(detail, c[1]));
            // Confirming runs the operation, and then the order reloads.
            tap(dialog(detail).getView().findViewById(R.id.txt_operation_confirm));
            String shown = waitForText(content(detail), c[3]);
            assertTrue(shown, shown.contains(c[3]) && shown.endsWith(c[4]));
            // No case ends with refund info, including P100007, whose refund was just cancelled.
            assertFalse(shown, shown.contains("退款信息"));
            assertEquals("操作成功", lastToast());
            // Each case's screen is closed before the next case builds another one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void payTheItemAndCustomerServiceOpenTheirScreens() {
        signIn();
        OrderDetailViewAty detail = open(OrderDetailViewAty.class, new InitOrderDetailEvent("P100001"));
        waitForText(content(detail), "付款");
        tap(action(detail, "付款"));
        assertStarted(detail, OrderPayViewAty.class);
        InitOrderPayEvent pay = EventBus.getDefault().getStickyEvent(InitOrderPayEvent.class);
        assertEquals("P100001", pay.orderId);
        // The payment amount is in cents: 234800 is ¥2348.00, the order's total.
        assertEquals(234800, pay.payAmount);
        assertEquals(Arrays.asList("华为Mate10Pro 6+128G 亮黑 99新", "延保一年"), pay.commodityDecs);
        assertEquals(1, pay.action);

        row(detail, "华为Mate10Pro 6+128G 亮黑 99新").performClick();
        assertStarted(detail, DetailCommodityViewAty.class);
        // The tapped item row hands item id 1002 to the commodity screen.
        assertEquals("1002", EventBus.getDefault().getStickyEvent(InitMarketDetailEvent.class).itemId);

        row(detail, "联系客服").performClick();
        assertStarted(detail, StandInChattingActivity.class);
    }

    @Test
    public void aRefundShowsItsInfoAndARefundedOrderPointsToTheWallet() {
        signIn();
        ActivityController<OrderDetailViewAty> controller = Robolectric.buildActivity(OrderDetailViewAty.class);
        EventBus.getDefault().postSticky(new InitOrderDetailEvent("P100007"));
        OrderDetailViewAty refunding = open(controller);
        waitForText(content(refunding), "退款信息");
        // The refund row opens the refund screen with the refund's reason.
        row(refunding, "退款信息 | 商品与描述不符").performClick();
        RefundEditViewAty refund = openNext(refunding, RefundEditViewAty.class);
        assertTrue(waitForText(content(refund), "优集售后中心").contains("商品与描述不符"));
        controller.pause().stop().destroy();

        OrderDetailViewAty refunded = open(OrderDetailViewAty.class, new InitOrderDetailEvent("P100008"));
        String shown = waitForText(content(refunded), "已退款");
        // A refunded order shows the wallet notice at the top and a wallet action, but no refund
        // info.
        assertTrue(shown, shown.startsWith("订单详情 | 订单已退款，款项已退回钱包 | 查看钱包 | 已退款"));
        assertFalse(shown, shown.contains("退款信息"));
        row(refunded, "订单已退款，款项已退回钱包").performClick();
        assertStarted(refunded, WalletListViewAty.class);
        tap(action(refunded, "查看钱包"));
        assertStarted(refunded, WalletListViewAty.class);
    }

    @Test
    public void anUnknownOrderShowsTheServerMessageAndNoAction() {
        signIn();
        OrderDetailViewAty detail = open(OrderDetailViewAty.class, new InitOrderDetailEvent("P999999"));
        assertEquals("订单详情 | 订单不存在 | 实付款： |", waitForText(content(detail), "订单不存在"));
    }

    // ---------------------------------------------------------------------------------------------

    /** The float action that reads the text. */
    public static View action(OrderDetailViewAty detail, String text) {
        // Checks the two float action views in order and skips any that is not visible.
        for (int id : new int[]{R.id.txt_float_action, R.id.txt_float_action_sub}) {
            View action = detail.findViewById(id);
            // The action's texts must be exactly the given text, so a button with more text does
            // not match.
            if (action.getVisibility() == View.VISIBLE && texts(action).equals(text + " |")) {
                return action;
            }
        }
        throw new AssertionError("no action " + text);
    }

    /** The row of the order whose texts start with the text. */
    public static View row(OrderDetailViewAty detail, String text) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_container);
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on the start of a row's texts, so a row can be found by its first texts
            // alone.
            if (texts(list.getChildAt(i)).startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    public static DialogHintBuilderFrag dialog(OrderDetailViewAty detail) {
        // The hint dialog is looked up by the empty tag.
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag("");
        // Returns null when no such fragment exists or it has been removed, which the cancel check
        // relies on.
        return f instanceof DialogHintBuilderFrag && f.isAdded() ? (DialogHintBuilderFrag) f : null;
    }
}
