/*
 * Butter Knife binding for the withdrawal screen, which copies views from the inflated layout into
 * the activity's fields and wires the confirm button's click to onFloatClick. unbind reverses both
 * steps and may run only once.
 */
package com.ralnodor.youji.presenter.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class WalletWithdrawalViewAty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and this field doubles as the flag that detects a second unbind.
   */
  private WalletWithdrawalViewAty target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View txtFloatButtonView;

  @UiThread
  public WalletWithdrawalViewAty_ViewBinding(final WalletWithdrawalViewAty target, View source) {
    this.target = target;

    // The five optional lookups leave a field null when its id is missing from the layout instead
    // of failing.
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.editWithdrawAccount = Utils.findOptionalViewAsType(source, R.id.edit_withdraw_account, "field 'editWithdrawAccount'", EditText.class);
    target.editWithdrawName = Utils.findOptionalViewAsType(source, R.id.edit_withdraw_name, "field 'editWithdrawName'", EditText.class);
    target.editWithdrawAmount = Utils.findOptionalViewAsType(source, R.id.edit_withdraw_amount, "field 'editWithdrawAmount'", EditText.class);
    target.editWithdrawPassword = Utils.findOptionalViewAsType(source, R.id.edit_withdraw_password, "field 'editWithdrawPassword'", EditText.class);
    // The button is a required view because a click method is bound to it, so a layout without
    // this id fails here.
    View view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onFloatClick'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    txtFloatButtonView = view;
    // The debouncing listener keeps rapid repeat taps from each calling onFloatClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletWithdrawalViewAty target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.editWithdrawAccount = null;
    target.editWithdrawName = null;
    target.editWithdrawAmount = null;
    target.editWithdrawPassword = null;
    target.txtFloatButton = null;

    // Removing the listener drops the click path back into the activity after the fields are
    // cleared.
    txtFloatButtonView.setOnClickListener(null);
    txtFloatButtonView = null;
  }
}
