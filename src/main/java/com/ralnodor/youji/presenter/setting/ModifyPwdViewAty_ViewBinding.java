/*
 * Binds ModifyPwdViewAty's views and clicks from a source view, and undoes that in unbind. The
 * constructor looks up the title and both inputs as optional views, and the clear icon, send
 * button and confirm button as required views, giving those three a debouncing click listener that
 * forwards to onViewClicked. It also resolves the countdown format string from the source context.
 * unbind clears the target's fields and detaches the three listeners, and may run only once.
 */
package com.ralnodor.youji.presenter.setting;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class ModifyPwdViewAty_ViewBinding implements Unbinder {
  private ModifyPwdViewAty target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131690235;

  private View view2131690236;

  private View view2131690218;

  @UiThread
  public ModifyPwdViewAty_ViewBinding(final ModifyPwdViewAty target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is absent, which is why the activity marks
    // these fields Nullable.
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.editInputMain = Utils.findOptionalViewAsType(source, R.id.edit_input_main, "field 'editInputMain'", EditText.class);
    target.editInputCaptcha = Utils.findOptionalViewAsType(source, R.id.edit_input_sub, "field 'editInputCaptcha'", EditText.class);
    // Required lookup: a missing clear icon fails the binding here, not later on a click.
    view = Utils.findRequiredView(source, R.id.img_input_delete, "method 'onViewClicked'");
    target.imgInputDelete = Utils.castView(view, R.id.img_input_delete, "field 'imgInputDelete'", ImageView.class);
    view2131690235 = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_send_button, "method 'onViewClicked'");
    target.txtCaptchaSend = Utils.castView(view, R.id.txt_send_button, "field 'txtCaptchaSend'", TextView.class);
    view2131690236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onViewClicked'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    view2131690218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    // Resolved once at bind time, so setCaptchaTime reads a ready string.
    target.stringFormat = context.getResources().getString(R.string.txt_login_code_time);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdViewAty target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.editInputMain = null;
    target.editInputCaptcha = null;
    target.imgInputDelete = null;
    target.txtCaptchaSend = null;
    target.txtFloatButton = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    view2131690235.setOnClickListener(null);
    view2131690235 = null;
    view2131690236.setOnClickListener(null);
    view2131690236 = null;
    view2131690218.setOnClickListener(null);
    view2131690218 = null;
  }
}
