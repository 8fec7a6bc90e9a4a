/*
 * Tests the coupon picker started from checkout of item 1003. Its two tabs split usable and
 * unusable coupons; a tap marks a coupon, the picker finishes after a delay, and checkout shows
 * the discount. chooseCoupon taps the coupon row at checkout, takes the started intent and builds
 * the picker from it; tab finds each tab's fragment by the position that ends its tag. A second
 * round shows that a chosen coupon is marked when the picker reopens, and that tapping it again
 * drops it.
 */
package com.ralnodor.youji.presenter.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitOderGenerateEvent;
import com.ralnodor.youji.presenter.order.OrderGenerateViewAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CouponOrderFragTest extends ScreenTest {

    @Test
    public void listsTheItemsCouponsAndReturnsTheChosenOne() {
        signIn();
        OrderGenerateViewAty checkout = openCheckout();
        ActivityController<CouponTabAty> coupons = chooseCoupon(checkout);
        String shown = texts(coupons.get().findViewById(R.id.tab_layout));
        // The tabs are titled usable and unusable.
        assertEquals("可用 | 不可用 |", shown);
        // Item 1003 costs 999 yuan: the coupon over 2000 yuan and the expired one are not usable.
        shown = waitForText(tab(coupons, 0), "已经到底了");
        // Only the text up to the expiry label is compared, because the date that follows is not
        // fixed.
        assertEquals("50.00元 | 新人专享券 | 满500元减50元 | 有效期至", shown.substring(0, shown.indexOf("有效期至") + 4));
        shown = waitForText(tab(coupons, 1), "已经到底了");
        // The pattern accepts any expiry date made of digits and dashes.
        assertTrue(shown, shown.matches("200\\.00元 \\| 大额满减券 \\| 满2000元减200元 \\| 有效期至[-0-9]+ \\| "
                + "10\\.00元 \\| 通用立减券 \\| 无门槛减10元 \\| 有效期至[-0-9]+ \\| 已经到底了 \\|"));
        // Unusable rows are disabled.
        assertFalse(row(tab(coupons, 1), 0).isEnabled());

        row(tab(coupons, 0), 0).performClick();
        assertEquals(View.VISIBLE, row(tab(coupons, 0), 0).findViewById(R.id.img_coupon_select_mark).getVisibility());
        // Advances the main looper half a second, after which the picker must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(coupons.get().isFinishing());
        shown = waitForText(content(checkout), "-￥50.00");
        // 999 minus the 50 coupon leaves 949 to pay.
        assertTrue(shown, shown.endsWith("优惠券 | -￥50.00 | 邀请码优惠 | -￥0.00 | 实付款： | ￥949.00 | 提交订单 |"));
    }

    @Test
    public void theChosenCouponIsMarkedAndATapDropsIt() {
        signIn();
        OrderGenerateViewAty checkout = openCheckout();
        ActivityController<CouponTabAty> coupons = chooseCoupon(checkout);
        waitForText(tab(coupons, 0), "已经到底了");
        row(tab(coupons, 0), 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForText(content(checkout), "-￥50.00");
        // The system destroys the finished screen.
        coupons.pause().stop().destroy();

        coupons = chooseCoupon(checkout);
        waitForText(tab(coupons, 0), "已经到底了");
        View chosen = row(tab(coupons, 0), 0);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.img_coupon_select_mark).getVisibility());
        chosen.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(coupons.get().isFinishing());
        // With the coupon dropped, the payment is back to the full 999.
        String shown = waitForText(content(checkout), "实付款： | ￥999.00");
        assertTrue(shown, shown.contains("优惠券 | -￥0.00"));
    }

    private OrderGenerateViewAty openCheckout() {
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1003"));
        waitForText(content(checkout), "提交订单");
        return checkout;
    }

    /** Taps the coupon choice at checkout and opens the screen it starts. */
    private ActivityController<CouponTabAty> chooseCoupon(OrderGenerateViewAty checkout) {
        // The coupon choice sits in the third row of checkout.
        row(checkout, 2).findViewById(R.id.layout_operation_coupon).performClick();
        pump(100);
        // Robolectric records the intent instead of starting the screen, so the test builds the
        // picker itself from that intent.
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        assertEquals(CouponTabAty.class.getName(), intent.getComponent().getClassName());
        ActivityController<CouponTabAty> controller = Robolectric.buildActivity(CouponTabAty.class, intent);
        open(controller);
        return controller;
    }

    /** The list of the tab's CouponOrderFrag. */
    private static View tab(ActivityController<CouponTabAty> coupons, int position) {
        for (Fragment f : coupons.get().getSupportFragmentManager().getFragments()) {
            // Relies on the tab fragment's tag ending in a colon and its position.
            if (f instanceof CouponOrderFrag && f.getTag().endsWith(":" + position)) {
                return f.getView().findViewById(R.id.recycler_container);
            }
        }
        // Fails the test when no attached fragment matches the position.
        throw new AssertionError("no tab " + position);
    }
}
