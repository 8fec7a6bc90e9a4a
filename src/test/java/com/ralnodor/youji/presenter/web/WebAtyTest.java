/*
 * Opens the in-app browser screen on an InitWebEvent that carries its URL, and checks through
 * Robolectric's web view shadow which URL it loads and how its settings are set. It also checks
 * which links the view keeps and how back steps through the page history before the screen closes.
 * An empty URL hides the web view and shows a hint instead.
 */
package com.ralnodor.youji.presenter.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitWebEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebAtyTest extends ScreenTest {

    private static final String PAGE = "https://www.shop.example/activity/1212";
    private static final String LINK = "https://www.shop.example/activity/1212/rules";

    @Test
    public void loadsItsUrlAsTheInAppBrowserAndBackWalksTheHistoryBeforeClosing() {
        WebAty web = open(WebAty.class, new InitWebEvent(PAGE));
        WebView view = (WebView) web.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(view);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // Robolectric's web view keeps no history by itself: each page loaded is entered by hand.
        page.pushEntryToHistory(PAGE);
        // JavaScript is turned on, and the user agent begins with the app's own prefix, whatever
        // follows it.
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getUserAgentString(),
                view.getSettings().getUserAgentString().startsWith("YouJi/3 (Android; InAppBrowser) "));

        // A web link of the page is left to the same view, which loads it itself.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, LINK));
        // A phone link goes to the app that dials, not into the view.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4001234567"));
        assertEquals("tel:4001234567", shadowOf(web).getNextStartedActivity().getDataString());
        // Handing the tel link to another app loaded nothing, so the last URL loaded is still the
        // page.
        assertEquals(PAGE, page.getLastLoadedUrl());
        page.pushEntryToHistory(LINK);
        // With two history entries, the toolbar's back steps to the previous page and does not
        // close the screen.
        web.findViewById(R.id.layout_toolbar_left_back).performClick();
        pump(100);
        assertFalse(web.isFinishing());
        assertEquals(PAGE, view.getUrl());
        // With one entry left, the hardware back key closes the screen.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void anEmptyUrlShowsTheHint() {
        WebAty web = open(WebAty.class, new InitWebEvent(""));
        assertEquals(View.GONE, web.findViewById(R.id.webview).getVisibility());
        assertEquals("界面请求参数错误 |", texts(web.findViewById(R.id.layout_empty_group)));
    }
}
