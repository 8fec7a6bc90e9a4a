/*
 * Exercises the item detail screen for a guest and for a signed-in user: rendering, the picture
 * gallery, the favourite toggle, sign-in prompts, the agent hint, checkout, customer service, the
 * flash-sale countdown, stock, and the reload after an order. detail posts the sticky init event
 * and builds the activity through a controller, so tests can pause, stop, restart and destroy it
 * as the system would. click is shared with other tests in this package. One test swaps the
 * environment's chat manager for a recording proxy and restores it in finally.
 */
package com.ralnodor.youji.presenter.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.StandInChattingActivity;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.manager.impl.ChatYWManager;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.presenter.login.LoginCaptchaViewAty;
import com.ralnodor.youji.presenter.order.OrderGenerateViewAty;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailCommodityViewAtyTest extends ScreenTest {

    /** Opens the detail as Home, Seckill or the list do, and waits for the item. */
    private ActivityController<DetailCommodityViewAty> detail(String itemId) {
        // Sticky, so the activity still receives it when it registers during creation, after this
        // post.
        EventBus.getDefault().postSticky(new InitMarketDetailEvent(itemId));
        ActivityController<DetailCommodityViewAty> controller = Robolectric.buildActivity(DetailCommodityViewAty.class);
        open(controller);
        // The FAQ section showing is taken as the sign that the item has loaded.
        waitForText(controller.get().getWindow().getDecorView(), "常见问题");
        return controller;
    }

    private static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Taps the view, which must take the tap, and lets the main looper run for 50 ms: ButterKnife
     * takes no further tap anywhere until its posted re-enable has run.
     */
    public static void click(View view) {
        assertTrue(view.performClick());
        pump(50);
    }

    @Test
    public void showsTheItemToAGuestAndTogglesTheFavourite() {
        DetailCommodityViewAty screen = detail("1001").get();
        String shown = shown(screen);
        // Each part must appear somewhere in the joined texts; their order is not checked.
        for (String part : new String[]{"iPhone8 64G 金色 95新", "￥2599.00", "64G 金色 95新", "整机成色较好，电池健康度91%，功能全部正常。",
                "功能检测：4项", "主机 x1，充电器 x1，数据线 x1，取卡针 x1", "轻微使用痕迹，屏幕无划痕", "质检报告很详细，放心买。", "立即购买"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        // A guest sees no agent reward hint.
        assertFalse(shown, shown.contains("代理奖励说明"));
        ExhibitionGalleryView gallery = (ExhibitionGalleryView) screen.findViewById(R.id.egv_container);
        ViewPager pictures = (ViewPager) gallery.getChildAt(0);
        // Item 1001 carries three pictures.
        assertEquals(3, pictures.getAdapter().getCount());
        // Shown again with fewer pictures while on the last one, it has a page for each picture.
        pictures.setCurrentItem(2);
        gallery.show(new ArrayList<>(Arrays.asList("https://img.example/1.jpg", "https://img.example/2.jpg")),
                ExhibitionGalleryView.BannerType.Head);
        pump(100);
        assertEquals(2, pictures.getAdapter().getCount());

        View favourite = screen.findViewById(R.id.layout_float_collection);
        // Two taps turn the favourite on and off again, as its activated state shows.
        click(favourite);
        assertTrue(favourite.isActivated());
        click(favourite);
        assertFalse(favourite.isActivated());
    }

    @Test
    public void asksAGuestToSignInBeforeBuyingOrAskingService() {
        DetailCommodityViewAty screen = detail("1001").get();
        click(screen.findViewById(R.id.txt_float_action));
        assertEquals("请先登录", lastToast());
        // The buy tap starts no screen for a guest.
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen.findViewById(R.id.layout_float_service));
        assertEquals("登录后才能联系客服", lastToast());
        // The service tap, unlike buy, opens the sign-in screen.
        openNext(screen, LoginCaptchaViewAty.class);
    }

    @Test
    public void showsASignedInUserTheAgencyHintAndOpensCheckout() {
        final List<Throwable> crashes = new ArrayList<>();
        // Saved so finally can restore it; otherwise later tests in the same JVM would keep
        // collecting crashes.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records exceptions that reach the default handler from any thread, such as request
        // threads, instead of letting them end the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            signIn();
            DetailCommodityViewAty screen = detail("1001").get();
            // On a device an exception on a request thread ends the app.
            assertEquals("[]", crashes.toString());

            click(withText(screen.getWindow().getDecorView(), "代理奖励说明"));
            // The hint dialog is added with an empty tag, so that tag finds it.
            DialogFragment hint = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
            String text = texts(hint.getView());
            // The hint states the signed-in account's agent level, invite code and discount.
            assertTrue(text, text.contains("您是1级代理，好友下单时填写您的邀请码 YJ8A2K7Q 立减 ¥30.00"));

            click(screen.findViewById(R.id.txt_float_action));
            // A signed-in buy starts checkout, which must show the same item.
            OrderGenerateViewAty checkout = openNext(screen, OrderGenerateViewAty.class);
            String order = waitForText(checkout.getWindow().getDecorView(), "iPhone8 64G 金色 95新");
            assertTrue(order, order.contains("iPhone8 64G 金色 95新"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void opensCustomerServiceAndSendsItTheItem() throws Exception {
        signIn();
        EnvManager env = EnvManager.getInstance();
        final ChatYWManager chat = env.chatYWManager;
        final List<String> sent = new ArrayList<>();
        // Passes every call on to the app's manager and notes the items sent to service.
        Object noting = Proxy.newProxyInstance(ChatYWManager.class.getClassLoader(), new Class<?>[]{ChatYWManager.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The first argument is recorded as the item id string.
                        if (method.getName().equals("sendMarketMessageToService")) {
                            sent.add((String) args[0]);
                        }
                        // Forwards to the saved manager with the same arguments and returns its
                        // result.
                        return method.invoke(chat, args);
                    }
                });
        // getField finds public fields only. The field belongs to the shared singleton, so finally
        // must put the original back or later tests would keep the proxy.
        Field field = EnvManager.class.getField("chatYWManager");
        field.setAccessible(true);
        field.set(env, noting);
        try {
            DetailCommodityViewAty screen = detail("1002").get();
            click(screen.findViewById(R.id.layout_float_service));
            // The conversation screen names the service account.
            Activity conversation = openNext(screen, StandInChattingActivity.class);
            assertTrue(shown(conversation), shown(conversation).contains("chat with 客服账号"));
            // Exactly one send, for item 1002.
            assertEquals("[1002]", sent.toString());
        } finally {
            field.set(env, chat);
        }
    }

    @Test
    public void followsTheFlashSaleTimeAndTheStock() {
        // Item 1008's flash sale has not started, so buying is disabled.
        ActivityController<DetailCommodityViewAty> upcoming = detail("1008");
        DetailCommodityViewAty screen = upcoming.get();
        TextView buy = (TextView) screen.findViewById(R.id.txt_float_action);
        assertTrue(shown(screen), shown(screen).contains("距开始"));
        assertEquals("未到购买时间", buy.getText().toString());
        assertFalse(buy.isEnabled());
        // The countdown stops while another screen covers this one, and goes on after it.
        upcoming.pause().stop();
        upcoming.restart().resume();
        // The sale starts in two hours: the countdown runs on the screen's one-second ticks.
        for (int i = 0; i < 18 && !shown(screen).contains("距结束"); i++) {
            // Up to 18 steps of ten minutes, three hours in all, stopping once the end countdown
            // shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        }
        assertTrue(shown(screen), shown(screen).contains("距结束"));
        assertEquals("立即购买", buy.getText().toString());
        assertTrue(buy.isEnabled());
        // Each controller is taken down before the next item opens.
        upcoming.pause().stop().destroy();

        ActivityController<DetailCommodityViewAty> ended = detail("1009");
        // Item 1009's sale has ended and its countdown rests at zero.
        assertTrue(shown(ended.get()), shown(ended.get()).contains("秒杀已结束 | 00:00:00"));
        ended.pause().stop().destroy();

        // Item 1006 is out of stock: the button reads sold out and is disabled.
        screen = detail("1006").get();
        buy = (TextView) screen.findViewById(R.id.txt_float_action);
        assertEquals("已售罄", buy.getText().toString());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void reloadsAfterAnOrderForTheItem() {
        signIn();
        ActivityController<DetailCommodityViewAty> detail = detail("1005");
        DetailCommodityViewAty screen = detail.get();
        click(screen.findViewById(R.id.txt_float_action));
        // Paused and stopped as when checkout covers the screen, so the later restart mirrors
        // coming back to it.
        detail.pause().stop();
        // The last one in stock is ordered.
        OrderGenerateViewAty checkout = openNext(screen, OrderGenerateViewAty.class);
        waitForText(checkout.getWindow().getDecorView(), "提交订单");
        click(checkout.findViewById(R.id.txt_float_action));
        // Submitting the order finishes checkout.
        assertTrue(eventually(checkout::isFinishing));

        // Returning to the screen makes it load the item again, now sold out.
        detail.restart().resume();
        String shown = waitForText(screen.getWindow().getDecorView(), "已售罄");
        assertTrue(shown, shown.contains("已售罄"));
    }
}
