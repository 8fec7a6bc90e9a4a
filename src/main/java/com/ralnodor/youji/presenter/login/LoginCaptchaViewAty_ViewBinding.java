/*
 * Connects LoginCaptchaViewAty to its layout. The constructor looks up each view by id into the
 * activity's fields, routes the five clickable views to the activity's onClick and reads the
 * countdown format string. unbind undoes this by clearing the fields and the click listeners and
 * dropping the activity reference. The constructor must run before any of those fields is used,
 * and unbind may run only once; a second call throws.
 */
package com.ralnodor.youji.presenter.login;

import android.content.Context;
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

public class LoginCaptchaViewAty_ViewBinding implements Unbinder {
  private LoginCaptchaViewAty target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after it has cleared those fields.
   */
  private View imgInputDeleteView;
  private View txtSendButtonView;
  private View txtLoginOtherWayView;
  private View txtLoginButtonView;
  private View txtLoginProtocolView;

  @UiThread
  public LoginCaptchaViewAty_ViewBinding(final LoginCaptchaViewAty target, View source) {
    this.target = target;

    View view;
    // Optional lookups give null when the layout has no view with that id.
    target.imgLoginLogo = Utils.findOptionalViewAsType(source, R.id.img_login_logo, "field 'imgLoginLogo'", ImageView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findOptionalViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.editLoginPhone = Utils.findOptionalViewAsType(source, R.id.edit_input_main, "field 'editLoginPhone'", EditText.class);
    target.editLoginCaptcha = Utils.findOptionalViewAsType(source, R.id.edit_input_sub, "field 'editLoginCaptcha'", EditText.class);
    // Views with a click handler use the required lookup, which throws if the layout lacks the id;
    // the description text names what needs the view, for the error message.
    view = Utils.findRequiredView(source, R.id.img_input_delete, "method 'onClick'");
    target.imgInputDelete = Utils.castView(view, R.id.img_input_delete, "field 'imgInputDelete'", ImageView.class);
    imgInputDeleteView = view;
    // The debouncing listener drops repeated clicks that come too quickly and passes the rest to
    // the activity's single onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_send_button, "method 'onClick'");
    target.txtCaptchaSend = Utils.castView(view, R.id.txt_send_button, "field 'txtCaptchaSend'", TextView.class);
    txtSendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login_other_way, "method 'onClick'");
    target.txtLoginOtherWay = Utils.castView(view, R.id.txt_login_other_way, "field 'txtLoginOtherWay'", TextView.class);
    txtLoginOtherWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login_button, "method 'onClick'");
    target.txtLoginButton = Utils.castView(view, R.id.txt_login_button, "field 'txtLoginButton'", TextView.class);
    txtLoginButtonView = view;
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
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);

    Context context = source.getContext();
    // Fills the string field from the resources of the same context the views came from.
    target.stringFormat = context.getResources().getString(R.string.txt_login_code_time);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read into a local before the field is cleared, so the rest of the method
    // can still use it while the field already marks the binding as cleared.
    LoginCaptchaViewAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLoginLogo = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.editLoginPhone = null;
    target.editLoginCaptcha = null;
    target.imgInputDelete = null;
    target.txtCaptchaSend = null;
    target.txtLoginOtherWay = null;
    target.txtLoginButton = null;
    target.txtLoginProtocol = null;
    target.scrollView = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, each of which
    // refers to the activity.
    imgInputDeleteView.setOnClickListener(null);
    imgInputDeleteView = null;
    txtSendButtonView.setOnClickListener(null);
    txtSendButtonView = null;
    txtLoginOtherWayView.setOnClickListener(null);
    txtLoginOtherWayView = null;
    txtLoginButtonView.setOnClickListener(null);
    txtLoginButtonView = null;
    txtLoginProtocolView.setOnClickListener(null);
    txtLoginProtocolView = null;
  }
}
