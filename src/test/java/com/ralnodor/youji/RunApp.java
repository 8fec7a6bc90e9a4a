package com.ralnodor.youji;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.welcome.IntroAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app as a user would start it, not a test: the stand-in server on 127.0.0.1, the app
 * pointed at it by the youji.server setting, started from its launcher under Robolectric. It
 * prints what each screen shows. README: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp extends ScreenTest {

    @Test
    public void run() {
        System.out.println("Server: " + server.url());
        // Started with the launcher intent, the same intent the home screen uses.
        IntroAty intro = open(Robolectric.buildActivity(IntroAty.class, launcher()));
        show("Intro", intro);
        // Under Robolectric the click only records the started intent. openNext builds
        // MainActivity from that intent.
        intro.findViewById(R.id.txt_intro_enter).performClick();
        MainActivity main = openNext(intro, MainActivity.class);
        int[] tabs = {R.id.layout_bottom_home, R.id.layout_bottom_seckill, R.id.layout_bottom_user, R.id.layout_bottom_help};
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // Two seconds let each tab's server replies reach its fragment before its texts are
            // read.
            pump(2000);
            System.out.println("Main, tab " + pager.getCurrentItem() + ": " + texts(main.getCurrentFragment().getView()));
        }
    }

    private static void show(String name, Activity screen) {
        System.out.println(name + ": " + texts(screen.getWindow().getDecorView()));
    }
}
