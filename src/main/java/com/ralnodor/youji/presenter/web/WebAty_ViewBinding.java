/*
 * Butter Knife binding for the web screen, which fills the activity's view fields from the
 * inflated layout. It routes clicks on both toolbar areas to onToolbarClick, which tells them
 * apart by view id. unbind clears the fields and listeners and may run only once.
 */
package com.ralnodor.youji.presenter.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class WebAty_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind and serves as the already-cleared check.
   */
  private WebAty target;

  /**
   * Both click-target views are kept so unbind can detach their listeners.
   */
  private View layoutToolbarLeftBackView;

  private View layoutToolbarRightView;

  @UiThread
  public WebAty_ViewBinding(final WebAty target, View source) {
    this.target = target;

    // Both toolbar areas are required because a click method is bound to them, so a layout missing
    // either id fails here.
    View view = Utils.findRequiredView(source, R.id.layout_toolbar_left_back, "method 'onToolbarClick'");
    target.layoutToolbarLeftBack = Utils.castView(view, R.id.layout_toolbar_left_back, "field 'layoutToolbarLeftBack'", LinearLayout.class);
    layoutToolbarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, since onToolbarClick switches on its id.
        target.onToolbarClick(p0);
      }
    });
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_toolbar_right, "method 'onToolbarClick'");
    target.layoutToolbarRight = Utils.castView(view, R.id.layout_toolbar_right, "field 'layoutToolbarRight'", LinearLayout.class);
    layoutToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    // These lookups are optional and leave the field null when the id is absent, which is why
    // backToTop checks webView before using it.
    target.webView = Utils.findOptionalViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.webProgressbar = Utils.findOptionalViewAsType(source, R.id.web_progressbar, "field 'webProgressbar'", ProgressBar.class);
    target.imgEmptyImage = Utils.findOptionalViewAsType(source, R.id.img_empty_image, "field 'imgEmptyImage'", ImageView.class);
    target.txtEmptyHint = Utils.findOptionalViewAsType(source, R.id.txt_empty_hint, "field 'txtEmptyHint'", TextView.class);
    // A plain findViewById is enough because the field is typed as View, so no cast or type check
    // is needed; a missing id gives null.
    target.layoutEmptyGroup = source.findViewById(R.id.layout_empty_group);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAty target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutToolbarLeftBack = null;
    target.txtToolbarTitle = null;
    target.layoutToolbarRight = null;
    target.webView = null;
    target.webProgressbar = null;
    target.imgEmptyImage = null;
    target.txtEmptyHint = null;
    target.layoutEmptyGroup = null;

    // Listeners are removed after the fields are cleared, so neither toolbar view keeps calling
    // into the activity.
    layoutToolbarLeftBackView.setOnClickListener(null);
    layoutToolbarLeftBackView = null;
    layoutToolbarRightView.setOnClickListener(null);
    layoutToolbarRightView = null;
  }
}
