/*
 * Shows a web page in a WebView whose address arrives as a sticky InitWebEvent. A non-empty url
 * hides the empty-state group and loads the page; an empty one shows the error empty state and
 * hides the WebView. onCreate configures the WebView and attaches a chrome client, which drives
 * the progress bar and toolbar title, and a view client, which hands non-web schemes to other
 * apps. The hardware back key and the toolbar back button share one rule: step back in page
 * history if possible, otherwise close the activity.
 */
package com.ralnodor.youji.presenter.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseEventActivity;
import com.ralnodor.youji.data.event.init.InitWebEvent;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.UserAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route
public class WebAty extends BaseEventActivity<InitWebEvent> {

    @Nullable
    @BindView(R.id.layout_toolbar_left_back)
    LinearLayout layoutToolbarLeftBack;

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.layout_toolbar_right)
    LinearLayout layoutToolbarRight;

    @Nullable
    @BindView(R.id.webview)
    WebView webView;

    @Nullable
    @BindView(R.id.web_progressbar)
    ProgressBar webProgressbar;

    @Nullable
    @BindView(R.id.layout_empty_group)
    View layoutEmptyGroup;

    @Nullable
    @BindView(R.id.img_empty_image)
    ImageView imgEmptyImage;

    @Nullable
    @BindView(R.id.txt_empty_hint)
    TextView txtEmptyHint;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_web;
    }

    @Override
    public void backToTop() {
        // The null check lets this be called even when no WebView was bound.
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /**
     * Sticky delivery means an event posted before this activity subscribed still reaches it. MAIN
     * mode runs the handler on the UI thread, which the view calls require.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@Nullable InitWebEvent event) {
        super.onEvent(event);
        if (event != null) {
            if (!CheckUtils.isEmpty(event.url)) {
                layoutEmptyGroup.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(event.url);
            } else {
                // The false argument selects the issue image rather than the no-network image.
                setEmptyHintView(false, "界面请求参数错误");
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        final WebSettings websettings = webView.getSettings();
        // Pages loaded here can run script, and every web link they follow also opens in this same
        // view.
        websettings.setJavaScriptEnabled(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The app's extra agent text goes in front of the WebView's default string, separated by a
        // space, so servers see both.
        websettings.setUserAgentString(BaseManager.getAdditionUA(UserAgent.InAppBrowser) + " " + websettings.getUserAgentString());
    }

    private void setEmptyHintView(boolean isNetWork, String msg) {
        layoutEmptyGroup.setVisibility(View.VISIBLE);
        // Example: false, the only value passed in this class, shows btn_issue_no; true would show
        // btn_internet_no.
        imgEmptyImage.setImageResource(isNetWork ? R.drawable.btn_internet_no : R.drawable.btn_issue_no);
        txtEmptyHint.setText(msg);
    }

    @OnClick({R.id.layout_toolbar_left_back, R.id.layout_toolbar_right})
    public void onToolbarClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.layout_toolbar_left_back:
                checkBackFinish();
                break;
            case R.id.layout_toolbar_right:
                break;
        }
    }

    private void checkBackFinish() {
        // Uses the WebView's own history, so after visiting two pages one back press returns to
        // the first and the next one closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key is always reported as handled, both when going back in history and when
            // finishing.
            case KeyEvent.KEYCODE_BACK:
                checkBackFinish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 or above the bar is hidden; below that it is shown and set, so a new load
            // makes it reappear.
            if (newProgress >= 100) {
                webProgressbar.setVisibility(View.GONE);
            } else {
                webProgressbar.setVisibility(View.VISIBLE);
                webProgressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The toolbar title follows each page's document title as the WebView reports it.
            txtToolbarTitle.setText(title);
        }
    }

    /**
     * Static, so it holds no reference to the activity, and it reaches a Context through the
     * WebView passed in.
     */
    private static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(@NonNull WebView view, String url) {
            // keep web navigation inside this WebView
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            handlerUrl(view, url);
            // Returning true after handing the URL to another app keeps the WebView from also
            // loading it.
            return true;
        }

        private void handlerUrl(@NonNull WebView view, String url) {
            // If no app can handle the url, the exception is swallowed and nothing happens; the
            // current page stays as it was.
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }
}
