/*
 * Checks the launch path of the app. The launcher activity is the intro screen, which leads to the
 * main screen and its four bottom tabs. On a later run, the intro finishes itself and passes
 * straight on to the main screen. The first test also waits for the home tab's item list and
 * banner gallery to fill.
 */
package com.ralnodor.youji.presenter.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.help.HelpViewFrag;
import com.ralnodor.youji.presenter.home.HomeViewFrag;
import com.ralnodor.youji.presenter.seckill.SeckillViewFrag;
import com.ralnodor.youji.presenter.user.UserViewFrag;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ScreenTest {

    @Test
    public void startsThroughIntroToMainWithItsFourTabs() {
        // The launcher intent's component names the intro, so that screen is what a launch opens
        // first.
        assertEquals(IntroAty.class.getName(), launcher().getComponent().getClassName());
        MainActivity main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.layout_bottom_home, R.id.layout_bottom_seckill, R.id.layout_bottom_user, R.id.layout_bottom_help};
        Class<?>[] pages = {HomeViewFrag.class, SeckillViewFrag.class, UserViewFrag.class, HelpViewFrag.class};
        // Going from the last tab back to the first means every click, the home one included,
        // moves the pager off the page before it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            pump(100);
            // Each tab's pager index is its position in the tabs array, and pages gives the
            // fragment class at that index.
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], main.getCurrentFragment().getClass());
        }
        View home = main.getCurrentFragment().getView();
        String shown = waitForText(home, "iPhone8 64G 金色 95新");
        assertTrue(shown, shown.contains("iPhone8 64G 金色 95新"));
        // The two banners of the stand-in fill the gallery.
        ExhibitionGalleryView banners = (ExhibitionGalleryView) home.findViewById(R.id.egv_container);
        // The gallery's first child is its ViewPager, and that pager's adapter count is the number
        // of banners.
        assertEquals(2, ((ViewPager) banners.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void laterRunsSkipTheIntro() {
        startApp();
        // After startApp, a second launch of the intro finishes it at once and starts the main
        // screen.
        Activity intro = open(Robolectric.buildActivity(IntroAty.class, launcher()));
        assertTrue(intro.isFinishing());
        openNext(intro, MainActivity.class);
    }
}
