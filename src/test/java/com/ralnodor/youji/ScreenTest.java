package com.ralnodor.youji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnodor.youji.data.StubServerTest;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.welcome.IntroAty;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Screens as a user meets them, against the stand-in server: a screen opens with its Init event
 * posted sticky, as the screen before it does, or from the intent that the screen before it
 * started. Every screen opened here is destroyed after the test, so that none stays registered
 * on the EventBus and takes the next test's event.
 */
public abstract class ScreenTest extends StubServerTest {
    /**
     * Every controller opened in a test, in order, so closeScreens can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Runs what is still posted, ButterKnife's re-enabling of clicks among it: it is static.
        pump(0);
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Otherwise an Init or result event from this test would reach the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The intent with which the device's home screen starts the app. */
    protected static Intent launcher() {
        // Null when the manifest declares no launcher activity for the package.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the app from its launcher, through the intro of a first run, to the main screen. */
    protected MainActivity startApp() {
        IntroAty intro = open(Robolectric.buildActivity(IntroAty.class, launcher()));
        // This works only while the intro version is not stored yet, so that the intro pages and
        // their enter button are shown.
        intro.findViewById(R.id.txt_intro_enter).performClick();
        return openNext(intro, MainActivity.class);
    }

    /** Posts the screen's Init event sticky (when there is one) and opens the screen. */
    protected <T extends Activity> T open(Class<T> screen, Object initEvent) {
        if (initEvent != null) {
            // Posted before the screen is built, so the sticky event is already waiting when the
            // screen registers during setup.
            EventBus.getDefault().postSticky(initEvent);
        }
        return open(Robolectric.buildActivity(screen));
    }

    /** Opens the screen that the given one started last, from the intent it started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(expected, intent));
    }

    protected <T extends Activity> T open(ActivityController<T> controller) {
        // Recorded before setup, so a screen whose setup throws is still destroyed after the test.
        opened.add(controller);
        // setup runs create, start, postCreate, resume and visible in that order.
        controller.setup();
        pump(500);
        return controller.get();
    }

    /** Runs the main looper for a while, so that replies of the server reach the screen. */
    protected static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while idles the looper at least once, even for pump(0).
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Parks 5 ms between idles so that background threads can post their replies to the
            // main looper.
            LockSupport.parkNanos(5000000);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the view shows the text, for at most ten seconds. */
    protected static String waitForText(View view, String text) {
        // On timeout the last texts seen are returned, so a failed assertion shows what the view
        // held.
        long end = System.currentTimeMillis() + 10000;
        String shown = texts(view);
        while (!shown.contains(text) && System.currentTimeMillis() < end) {
            pump(50);
            shown = texts(view);
        }
        return shown;
    }

    /** Runs the main looper until the state holds, for at most ten seconds. */
    protected static boolean eventually(BooleanSupplier state) {
        long end = System.currentTimeMillis() + 10000;
        while (!state.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(50);
        }
        // The state is read once more, so a state that turns true at the deadline still counts.
        return state.getAsBoolean();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the last toast reads the text, for at most ten seconds. */
    protected static String waitForToast(String text) {
        long end = System.currentTimeMillis() + 10000;
        // Called as text.equals so that a null latest toast, before any toast has shown, does not
        // throw.
        while (!text.equals(lastToast()) && System.currentTimeMillis() < end) {
            pump(50);
        }
        return lastToast();
    }

    /**
     * Taps a view, then runs the looper: a ButterKnife click is ignored until the looper has run
     * after the click before it.
     */
    protected static void tap(View view) {
        view.performClick();
        pump(100);
    }

    /** A pull on the SwipeRefreshLayout, as the layout reports it to its listener. */
    protected static void pull(View swipe) {
        // Calls the layout's private listener by reflection. setRefreshing is not called here, so
        // only the callback runs.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** A scroll of the list by one pixel, after which it loads its next page if it has one. */
    protected static void nudge(RecyclerView list) {
        texts(list);
        list.smoothScrollBy(0, 1);
        // stopScroll ends the smooth scroll, so it does not keep animating into later steps of the
        // test.
        list.stopScroll();
    }

    /** The screen's content, below its window's decor. */
    protected static View content(Activity screen) {
        return screen.findViewById(android.R.id.content);
    }

    /** The row at the adapter position of the list, laid out so that its rows exist. */
    protected static View row(View list, int position) {
        texts(list);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, and
        // itemView then throws.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at the adapter position of the screen's list (recycler_container). */
    protected static View row(Activity screen, int position) {
        return row(screen.findViewById(R.id.recycler_container), position);
    }

    /** The row of the screen's list (recycler_container) whose texts contain the text. */
    protected static View row(Activity screen, String text) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_container);
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that exist after layout are searched, which means those within the 20000px
            // height.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** The list row that holds the view. */
    protected static View row(View view) {
        // The view must sit inside a RecyclerView. Otherwise the climb passes the root and throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first visible text view under root that shows the text, its lists laid out in full. */
    protected static TextView withText(View root, String text) {
        texts(root);
        return find(root, text);
    }

    private static TextView find(View root, String text) {
        // Gone and invisible views are skipped along with all their children, since a user cannot
        // see them.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so spanned text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible views under view, in order, as a user reads them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Each text is followed by " | ", so views showing "Home" and "Cart" give "Home | Cart |"
        // after trim.
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            // Lays the list out tall enough that its rows exist.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            // 1080 wide and at most 20000 high. Rows beyond that height are not created, and their
            // texts are missed.
            view.layout(0, 0, 1080, view.getMeasuredHeight());
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank labels add no separator.
            if (text.length() > 0) {
                out.append(text).append(" | ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
