/*
 * Opens the about screen through its IntentMapper route with no init event, checks its shown
 * texts, the title and then the version, and checks that the toolbar's back button finishes it.
 */
package com.ralnodor.youji.presenter.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralnodor.IntentContract;
import com.ralnodor.IntentMapper;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAtyTest extends ScreenTest {

    @Test
    public void showsItsTitleAndTheVersionAndBackClosesIt() {
        // The route of the settings' "about" (no Init event).
        Activity about = open(Robolectric.buildActivity(IntentMapper.getIntentClass(IntentContract.AboutAty)));
        // The expected string lists every text in the window in order, each followed by " | ".
        assertEquals("关于我们 | 版本 1.2 |", texts(about.getWindow().getDecorView()));
        about.findViewById(R.id.layout_toolbar_left_back).performClick();
        assertTrue(about.isFinishing());
    }
}
