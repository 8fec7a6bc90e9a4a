/*
 * Connects LoginPwdViewAty to its inflated layout. The constructor fills the activity's view
 * fields and routes clicks on four views into the activity's single onClick, and unbind reverses
 * both. The constructor must run before any of those fields are read, and unbind may run only
 * once. Four views are kept here besides the target so that unbind can detach their listeners, and
 * one of them has no field on the activity.
 */
package com.ralnodor.youji.presenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

/**
 * Binds the activity's views and click handlers, and releases them in unbind.
 */
public class LoginPwdViewAty_ViewBinding implements Unbinder {
  private LoginPwdViewAty target;

  /**
   * Held only so that unbind can remove the listeners set below. All four are null again after
   * unbind.
   */
  private View txtLoginButtonView;
  private View txtLoginProtocolView;
  private View imgInputDeleteView;
  private View txtLoginOtherWayView;

  @UiThread
  public LoginPwdViewAty_ViewBinding(final LoginPwdViewAty target, View source) {
    this.target = target;

    View view;
    target.appBar = Utils.findOptionalViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editInputMain = Utils.findOptionalViewAsType(source, R.id.edit_input_main, "field 'editInputMain'", EditText.class);
    target.editInputSub = Utils.findOptionalViewAsType(source, R.id.edit_input_sub, "field 'editInputSub'", EditText.class);
    // Click targets use required lookups, so a missing id throws at bind time instead of silently
    // losing a handler. castView then checks the view's type before it is stored on the activity.
    view = Utils.findRequiredView(source, R.id.txt_login_button, "method 'onClick'");
    target.txtLoginButton = Utils.castView(view, R.id.txt_login_button, "field 'txtLoginButton'", TextView.class);
    txtLoginButtonView = view;
    // ButterKnife's debouncing listener ignores a further click on any debounced view until the
    // current one has been handled. A quick double tap on the login button therefore reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login_protocol, "method 'onClick'");
    target.txtLoginProtocol = Utils.castView(view, R.id.txt_login_protocol, "field 'txtLoginProtocol'", TextView.class);
    txtLoginProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_input_delete, "method 'onClick'");
    target.imgInputDelete = Utils.castView(view, R.id.img_input_delete, "field 'imgInputDelete'", ImageView.class);
    imgInputDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A click target with no field: only its listener is kept.
    view = Utils.findRequiredView(source, R.id.txt_login_other_way, "method 'onClick'");
    txtLoginOtherWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This lookup is optional and runs after the click views, so a layout without this id leaves
    // scrollView null.
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPwdViewAty target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception, instead of a
    // NullPointerException on the listener views set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.editInputMain = null;
    target.editInputSub = null;
    target.txtLoginButton = null;
    target.txtLoginProtocol = null;
    target.imgInputDelete = null;
    target.scrollView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity once it is unbound.
    txtLoginButtonView.setOnClickListener(null);
    txtLoginButtonView = null;
    txtLoginProtocolView.setOnClickListener(null);
    txtLoginProtocolView = null;
    imgInputDeleteView.setOnClickListener(null);
    imgInputDeleteView = null;
    txtLoginOtherWayView.setOnClickListener(null);
    txtLoginOtherWayView = null;
  }
}
