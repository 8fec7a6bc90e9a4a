/*
 * Connects RefundEditViewAty's view fields to the views in its layout by id and wires the float
 * button's click to the activity's onClick. Optional lookups leave a field null when its id is
 * absent from the layout. The float button uses a required lookup because a click handler is
 * attached to it. unbind reverses this by clearing every field and removing the click listener.
 */
package com.ralnodor.youji.presenter.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class RefundEditViewAty_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which lets a second unbind be detected.
   */
  private RefundEditViewAty target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View txtFloatButtonView;

  @UiThread
  public RefundEditViewAty_ViewBinding(final RefundEditViewAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.txtRefundAddressContent = Utils.findOptionalViewAsType(source, R.id.txt_refund_address_content, "field 'txtRefundAddressContent'", TextView.class);
    target.txtRefundNameContent = Utils.findOptionalViewAsType(source, R.id.txt_refund_name_content, "field 'txtRefundNameContent'", TextView.class);
    target.txtRefundPhoneContent = Utils.findOptionalViewAsType(source, R.id.txt_refund_phone_content, "field 'txtRefundPhoneContent'", TextView.class);
    target.editRefundCompany = Utils.findOptionalViewAsType(source, R.id.edit_refund_company, "field 'editRefundCompany'", EditText.class);
    target.editRefundNumber = Utils.findOptionalViewAsType(source, R.id.edit_refund_number, "field 'editRefundNumber'", EditText.class);
    target.editRefundName = Utils.findOptionalViewAsType(source, R.id.edit_refund_name, "field 'editRefundName'", EditText.class);
    target.editRefundPhone = Utils.findOptionalViewAsType(source, R.id.edit_refund_phone, "field 'editRefundPhone'", EditText.class);
    target.editRefundReason = Utils.findOptionalViewAsType(source, R.id.edit_refund_reason, "field 'editRefundReason'", EditText.class);
    // A required lookup, because the click handler cannot be attached to a missing view; Butter
    // Knife throws if the id is not found.
    View view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onClick'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    txtFloatButtonView = view;
    // DebouncingOnClickListener drops a click that comes before the previous click has been reset.
    // A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundEditViewAty target = this.target;
    // Calling unbind twice is treated as an error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtRefundAddressContent = null;
    target.txtRefundNameContent = null;
    target.txtRefundPhoneContent = null;
    target.editRefundCompany = null;
    target.editRefundNumber = null;
    target.editRefundName = null;
    target.editRefundPhone = null;
    target.editRefundReason = null;
    target.txtFloatButton = null;
    target.swipeRefresh = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous click handler.
    txtFloatButtonView.setOnClickListener(null);
    txtFloatButtonView = null;
  }
}
