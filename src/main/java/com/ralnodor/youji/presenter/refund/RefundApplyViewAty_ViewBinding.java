/*
 * Connects RefundApplyViewAty to its layout: it finds its views by id, assigns them to the
 * activity's fields, wires the reason field and the floating button to onEditClick and onClick,
 * and loads the refund_choice text array into ChoiceData. Both clickable views are required, so
 * binding fails if either is missing; the rest may be absent and are then left null. unbind
 * reverses all of it.
 */
package com.ralnodor.youji.presenter.refund;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class RefundApplyViewAty_ViewBinding implements Unbinder {
  private RefundApplyViewAty target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View editRefundReasonView;

  private View txtFloatButtonView;

  @UiThread
  public RefundApplyViewAty_ViewBinding(final RefundApplyViewAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_refund_reason, "method 'onEditClick'");
    target.editRefundReason = Utils.castView(view, R.id.edit_refund_reason, "field 'editRefundReason'", EditText.class);
    editRefundReasonView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // doesn't open the dialog or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    target.editRefundName = Utils.findOptionalViewAsType(source, R.id.edit_refund_name, "field 'editRefundName'", EditText.class);
    target.editRefundPhone = Utils.findOptionalViewAsType(source, R.id.edit_refund_phone, "field 'editRefundPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onClick'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    txtFloatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutFloatRoot = Utils.findOptionalViewAsType(source, R.id.layout_float_root, "field 'layoutFloatRoot'", LinearLayout.class);

    Context context = source.getContext();
    target.ChoiceData = context.getResources().getTextArray(R.array.refund_choice);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundApplyViewAty target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.editRefundReason = null;
    target.editRefundName = null;
    target.editRefundPhone = null;
    target.txtFloatButton = null;
    target.layoutFloatRoot = null;

    // Removing the listeners stops them from holding the activity and calling it after unbind.
    editRefundReasonView.setOnClickListener(null);
    editRefundReasonView = null;
    txtFloatButtonView.setOnClickListener(null);
    txtFloatButtonView = null;
  }
}
