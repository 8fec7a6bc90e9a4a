/*
 * Exercises the payment screen: its countdown, the two pay channels and where back leads. Each
 * test posts a sticky pay event for the seeded unpaid order P100001 and builds the screen through
 * an ActivityController, so it can be paused, stopped and resumed as when a pay app comes to the
 * front. Alipay's result comes from PayTask.setAnswer, which is reset after every test. WeChat's
 * result is sent as an SDK message, and the entry activity is built from the intent Robolectric
 * records.
 */
package com.ralnodor.youji.presenter.order;

import static com.ralnodor.youji.presenter.order.OrderGenerateViewAtyTest.pumpUntilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderPayViewAtyTest extends ScreenTest {

    @After
    public void unpaidAgain() {
        // Clears any answer a test set, so the next test starts with Alipay answering unpaid.
        PayTask.setAnswer(null);
    }

    @Test
    public void showsTheOrderAndCountsDownToTheEnd() {
        signIn();
        // Five seconds left, opened as the order list would open it.
        ActivityController<OrderPayViewAty> controller = openPay(5L, 1);
        OrderPayViewAty pay = controller.get();
        String shown = texts(content(pay));
        // The 234800 in the event shows as ￥2348.00, and the clock reads at most 00:05.
        assertTrue(shown, shown.matches("收银台 \\| 00:0[1-5] \\| 华为Mate10Pro 6\\+128G 亮黑 99新 \\| X1 \\| 延保一年 \\| X1"
                + " \\| ￥2348.00 \\| 微信支付 \\| 支付宝 \\| 确认支付 ￥2348.00 \\|"));
        // A pay app comes to the front and goes again.
        controller.pause().stop().restart().resume();
        // The countdown follows the wall clock, one tick a second.
        long end = System.currentTimeMillis() + 15000;
        // Each pass advances the main looper one second and pumps. The loop gives up after 15 real
        // seconds, so a countdown that never ends fails the asserts below rather than hanging.
        while (!texts(content(pay)).contains("支付已超时") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pump(200);
        }
        // At the end the button reads as timed out, the clock stops at 00:00 and the button is
        // disabled.
        assertTrue(texts(content(pay)).endsWith("￥2348.00 | 微信支付 | 支付宝 | 支付已超时 |"));
        assertEquals("00:00", ((TextView) pay.findViewById(R.id.txt_pay_time)).getText().toString());
        assertFalse(pay.findViewById(R.id.txt_float_button).isEnabled());
    }

    @Test
    public void alipayAnswersUnpaidUnlessItsAnswerIsPaid() {
        signIn();
        OrderPayViewAty pay = openPay(840L, 1).get();
        // Picks Alipay, since WeChat is selected when the screen opens.
        tap(pay.findViewById(R.id.layout_pay_alipay));
        tap(pay.findViewById(R.id.txt_float_button));
        // With no answer set, the payment reports unpaid and no screen is started.
        pumpUntilToast("支付宝替身：未付款");
        assertNull(shadowOf(pay).getNextStartedActivity());
        // This answer makes the next Alipay request succeed, so the order detail opens.
        PayTask.setAnswer("resultStatus={9000};memo={};result={out_trade_no=\"P100001\"&success=\"true\"}");
        tap(pay.findViewById(R.id.txt_float_button));
        pumpUntilToast("支付成功");
        OrderDetailViewAty detail = openNext(pay, OrderDetailViewAty.class);
        String shown = waitForText(content(detail), "订单号：P100001");
        assertTrue(shown, shown.contains("订单号：P100001"));
    }

    @Test
    public void wechatHandsItsResultBackThroughItsEntryScreen() {
        signIn();
        ActivityController<OrderPayViewAty> controller = openPay(840L, 1);
        OrderPayViewAty pay = controller.get();
        // WeChat is chosen at first; the request goes to the SDK, and there is no WeChat app here.
        tap(pay.findViewById(R.id.txt_float_button));
        // Gives the request time to run; without a WeChat app, no toast appears.
        pump(1000);
        assertNull(lastToast());
        // WeChat would be in front while the user pays; its answer waits for the pay screen.
        controller.pause().stop();
        // An errCode of -2 is handled as a cancel. The entry screen finishes at once, and the
        // toast appears only after the pay screen is resumed.
        WXPayEntryActivity entry = wechatAnswers(-2);
        assertTrue(entry.isFinishing());
        controller.restart().resume();
        pumpUntilToast("支付取消");
        assertNull(shadowOf(pay).getNextStartedActivity());
        // An errCode of 0 is handled as success, and the order detail opens.
        wechatAnswers(0);
        pumpUntilToast("支付成功");
        OrderDetailViewAty detail = openNext(pay, OrderDetailViewAty.class);
        assertTrue(waitForText(content(detail), "订单号：P100001").contains("订单号：P100001"));
    }

    @Test
    public void backGoesToTheOrderOnlyRightAfterCheckout() {
        signIn();
        // From the order list: back to it.
        ActivityController<OrderPayViewAty> fromList = openPay(840L, 1);
        // When opened from the list (action 1), back just finishes and starts nothing.
        fromList.get().onBackPressed();
        assertTrue(fromList.get().isFinishing());
        assertNull(shadowOf(fromList.get()).getNextStartedActivity());
        fromList.pause().stop().destroy();
        // From checkout, which has closed: on to the order.
        OrderPayViewAty fromCheckout = openPay(840L, 0).get();
        // This time the toolbar arrow is used; when opened from checkout (action 0), the screen
        // opens the order detail as it finishes.
        fromCheckout.findViewById(R.id.layout_toolbar_left_back).performClick();
        assertTrue(fromCheckout.isFinishing());
        OrderDetailViewAty detail = openNext(fromCheckout, OrderDetailViewAty.class);
        assertTrue(waitForText(content(detail), "订单号：P100001").contains("订单号：P100001"));
    }

    /** The seeded unpaid order P100001, as the order list (action 1) or checkout (action 0) opens it. */
    private ActivityController<OrderPayViewAty> openPay(long restTime, int action) {
        // The amount is in hundredths of a yuan (234800 is ￥2348.00), and restTime is the seconds
        // left on the clock, as 5 showing at most 00:05 shows.
        EventBus.getDefault().postSticky(new InitOrderPayEvent("P100001", 234800,
                Arrays.asList("华为Mate10Pro 6+128G 亮黑 99新", "延保一年"), restTime, action));
        ActivityController<OrderPayViewAty> controller = Robolectric.buildActivity(OrderPayViewAty.class);
        open(controller);
        return controller;
    }

    /** WeChat's answer, in the intent that its SDK delivers to the app's entry screen. */
    private WXPayEntryActivity wechatAnswers(int errCode) {
        // A WeChat PayResp carrying the given code is written into the bundle that the SDK message
        // carries.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send starts an activity through the application. Robolectric records that intent instead
        // of launching it, so the intent is read back and the entry screen is built from it.
        assertTrue(MMessageActV2.send(app, args));
        return open(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()));
    }
}
