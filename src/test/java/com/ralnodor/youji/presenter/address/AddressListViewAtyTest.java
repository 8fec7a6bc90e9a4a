/*
 * Drives the address list in manage mode, opened with the user tab's event, and in choose mode,
 * opened from checkout, against the test server. In manage mode tapping a row makes it the
 * default; in choose mode a tap hands the row back to checkout and finishes. Back does the same
 * with the address in use, even one that was deleted meanwhile.
 */
package com.ralnodor.youji.presenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitAddressEvent;
import com.ralnodor.youji.data.event.init.InitOderGenerateEvent;
import com.ralnodor.youji.presenter.order.OrderGenerateViewAty;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddressListViewAtyTest extends ScreenTest {

    @Test
    public void manageModeSetsTheDefault() {
        signIn();
        // As the user tab opens it.
        AddressListViewAty list = open(AddressListViewAty.class, new InitAddressEvent());
        View root = list.findViewById(android.R.id.content);
        // The Shanghai address is the default and is listed first; the add button's text closes
        // the list.
        String shown = waitForText(root, "中关村大街1号");
        assertEquals("收货地址 | 张三 | 13800000000 | 默认 | 上海市上海市浦东新区张江镇祖冲之路887弄1号"
                + " | 张三 | 13800000000 | 北京市北京市海淀区中关村大街1号 | 新增收货地址 |", shown);
        // Row 1 is the Beijing address A1002; after the tap it moves first with the default mark,
        // and the server lists it first as well.
        row(list, 1).performClick();
        waitFor(() -> texts(root).contains("887弄1号 | 张三 | 13800000000 | 默认 | 北京市"));
        assertEquals("A1002", AddressDetailViewAtyTest.addresses(env).get(0).id);
    }

    @Test
    public void chooseModeReturnsTheChosenAddressToCheckout() {
        signIn();
        OrderGenerateViewAty checkout = openCheckout();
        AddressListViewAty list = openNext(checkout, AddressListViewAty.class);
        String shown = waitForText(list.findViewById(android.R.id.content), "中关村大街1号");
        assertTrue(shown, shown.startsWith("选择收货地址 | "));
        // The address in use is marked.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_address_mark).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_address_mark).getVisibility());
        row(list, 1).performClick();
        // The list finishes through delayed work, so the clock is moved on 500 ms before
        // isFinishing is checked.
        later(500);
        assertTrue(list.isFinishing());
        shown = waitForText(checkout.findViewById(android.R.id.content), "北京市北京市海淀区中关村大街1号");
        assertTrue(shown, shown.startsWith("确认订单 | 张三 | 13800000000 | 北京市北京市海淀区中关村大街1号 | "));
    }

    @Test
    public void reloadsAfterAnAddressIsSaved() {
        signIn();
        AddressListViewAty list = open(AddressListViewAty.class, new InitAddressEvent());
        View root = list.findViewById(android.R.id.content);
        waitForText(root, "中关村大街1号");
        tap(list.findViewById(R.id.txt_float_button));
        // fill saves a new address in the detail screen; the list reloads by itself and shows the
        // new row after the Beijing one.
        AddressDetailViewAtyTest.fill(openNext(list, AddressDetailViewAty.class));
        String shown = waitForText(root, "网商路599号");
        assertTrue(shown, shown.contains("中关村大街1号 | 王五 | 13700000003 | 浙江省杭州市滨江区网商路599号"));
    }

    @Test
    public void removingTheChosenAddressReloadsAndBackReturnsNone() {
        signIn();
        OrderGenerateViewAty checkout = openCheckout();
        AddressListViewAty list = openNext(checkout, AddressListViewAty.class);
        View root = list.findViewById(android.R.id.content);
        waitForText(root, "中关村大街1号");
        // Deleting row 0, the address checkout chose, leaves checkout's choice pointing at an
        // address that no longer exists.
        tap(row(list, 0).findViewById(R.id.img_address_edit));
        AddressDetailViewAty detail = openNext(list, AddressDetailViewAty.class);
        tap(detail.findViewById(R.id.txt_toolbar_right));
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogHintBuilderFrag) {
                ((DialogHintBuilderFrag) f).getDialog().findViewById(R.id.txt_operation_confirm).performClick();
            }
        }
        // Waiting for the Pudong row to disappear shows that the list reloaded after the delete.
        waitFor(() -> !texts(root).contains("浦东新区"));
        // Back in choose mode returns the chosen address, which is gone.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        pump(100);
        // Checkout's address row shows its empty state and the submit action is off, because no
        // address remains chosen.
        assertEquals(View.VISIBLE, row(checkout, 0).findViewById(R.id.txt_order_address_empty).getVisibility());
        assertFalse(checkout.findViewById(R.id.txt_float_action).isEnabled());
    }

    /** Checkout, with its address row tapped. */
    private OrderGenerateViewAty openCheckout() {
        // Choose mode is reached by opening checkout for item 1001 and tapping its address row.
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1001"));
        waitForText(checkout.findViewById(android.R.id.content), "提交订单");
        tap(row(checkout, 0));
        return checkout;
    }

    /** Lets the delayed work of the next millis run: the looper's clock does not follow the wall clock. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the looper, and its delayed work, until the check holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier check) {
        // Each round runs queued work and then moves the clock on 100 ms, so the ten-second
        // wall-clock limit covers many rounds of posted delays.
        long end = System.currentTimeMillis() + 10000;
        while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(50);
            later(100);
        }
        // The check runs once more after the loop, so a timeout fails with "timed out" instead of
        // passing silently.
        assertTrue("timed out", check.getAsBoolean());
    }
}
