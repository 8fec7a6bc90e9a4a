/*
 * Binds the views of a SettingViewAty layout to that activity's fields and sends their clicks to
 * its handlers, then releases everything in unbind. The constructor looks up each view in source
 * and assigns the typed fields on target. For every clickable view it also keeps a reference in a
 * private field and attaches a DebouncingOnClickListener that forwards to onNavigationClick,
 * onOperateView or onLoginOutClick. unbind clears target's fields and detaches every listener, and
 * it may run only once: a second call throws IllegalStateException.
 */
package com.ralnodor.youji.presenter.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class SettingViewAty_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; unbind nulls it, and that is how a repeated
   * unbind is detected.
   */
  private SettingViewAty target;

  /**
   * These view fields exist only so unbind can remove the click listeners it attached.
   */
  private View view2131690501;

  private View view2131690502;

  private View view2131690503;

  private View view2131690505;

  private View view2131690507;

  private View view2131690509;

  private View view2131690506;

  @UiThread
  public SettingViewAty_ViewBinding(final SettingViewAty target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves the field null when the layout lacks the view, whereas
    // findRequiredView fails if the view is missing; the quoted text is used only in that error
    // message.
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    // One lookup serves both the click handler and the field, so the view is found once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.txt_setting_login_pwd, "method 'onNavigationClick'");
    target.txtSettingLoginPwd = Utils.castView(view, R.id.txt_setting_login_pwd, "field 'txtSettingLoginPwd'", TextView.class);
    view2131690501 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the same
    // navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_setting_pay_pwd, "method 'onNavigationClick'");
    target.txtSettingPayPwd = Utils.castView(view, R.id.txt_setting_pay_pwd, "field 'txtSettingPayPwd'", TextView.class);
    view2131690502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick(p0);
      }
    });
    target.txtSettingCacheSize = Utils.findOptionalViewAsType(source, R.id.txt_setting_cache_size, "field 'txtSettingCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_setting_clear_cache, "method 'onOperateView'");
    target.layoutSettingClearCache = Utils.castView(view, R.id.layout_setting_clear_cache, "field 'layoutSettingClearCache'", LinearLayout.class);
    view2131690503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_setting_about, "method 'onNavigationClick'");
    target.txtSettingAbout = Utils.castView(view, R.id.txt_setting_about, "field 'txtSettingAbout'", TextView.class);
    view2131690505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick(p0);
      }
    });
    target.txtSettingUpdateHint = Utils.findOptionalViewAsType(source, R.id.txt_setting_update_hint, "field 'txtSettingUpdateHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_setting_check_update, "method 'onOperateView'");
    target.layoutSettingCheckUpdate = Utils.castView(view, R.id.layout_setting_check_update, "field 'layoutSettingCheckUpdate'", LinearLayout.class);
    view2131690507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_logout_button, "method 'onLoginOutClick'");
    target.txtLoginOutButton = Utils.castView(view, R.id.txt_logout_button, "field 'txtLoginOutButton'", TextView.class);
    view2131690509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onLoginOutClick takes no argument, so the clicked view is not passed on.
        target.onLoginOutClick();
      }
    });
    // This view is bound only for its click and sets no field on target, so unbind has no field to
    // clear for it.
    view = Utils.findRequiredView(source, R.id.txt_setting_service, "method 'onNavigationClick'");
    view2131690506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingViewAty target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that
    // another binding may now own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind call fail at the guard above.
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtSettingLoginPwd = null;
    target.txtSettingPayPwd = null;
    target.txtSettingCacheSize = null;
    target.layoutSettingClearCache = null;
    target.txtSettingAbout = null;
    target.txtSettingUpdateHint = null;
    target.layoutSettingCheckUpdate = null;
    target.txtLoginOutButton = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    view2131690501.setOnClickListener(null);
    view2131690501 = null;
    view2131690502.setOnClickListener(null);
    view2131690502 = null;
    view2131690503.setOnClickListener(null);
    view2131690503 = null;
    view2131690505.setOnClickListener(null);
    view2131690505 = null;
    view2131690507.setOnClickListener(null);
    view2131690507 = null;
    view2131690509.setOnClickListener(null);
    view2131690509 = null;
    view2131690506.setOnClickListener(null);
    view2131690506 = null;
  }
}
