/*
 * Connects DialogHintBuilderFrag to its inflated view: the constructor looks up the four
 * TextViews, stores them on the fragment and sends clicks on cancel and confirm to onOperateClick;
 * unbind() undoes this.
 */
package com.ralnodor.youji.utils.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class DialogHintBuilderFrag_ViewBinding implements Unbinder {
  private DialogHintBuilderFrag target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public DialogHintBuilderFrag_ViewBinding(final DialogHintBuilderFrag target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the id is absent from the layout.
    target.txtDialogTitle = Utils.findOptionalViewAsType(source, R.id.txt_dialog_title, "field 'txtDialogTitle'", TextView.class);
    target.txtDialogSubtitle = Utils.findOptionalViewAsType(source, R.id.txt_dialog_subtitle, "field 'txtDialogSubtitle'", TextView.class);
    View view;
    // Required lookup: ButterKnife throws IllegalStateException if the layout has no cancel view,
    // since a click handler must be attached to it.
    view = Utils.findRequiredView(source, R.id.txt_operation_cancel, "method 'onOperateClick'");
    target.txtOperationCancel = Utils.castView(view, R.id.txt_operation_cancel, "field 'txtOperationCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a double tap
    // does not run onOperateClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation_confirm, "method 'onOperateClick'");
    target.txtOperationConfirm = Utils.castView(view, R.id.txt_operation_confirm, "field 'txtOperationConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogHintBuilderFrag target = this.target;
    // A second unbind() call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDialogTitle = null;
    target.txtDialogSubtitle = null;
    target.txtOperationCancel = null;
    target.txtOperationConfirm = null;

    // Clears the click listeners so the views no longer reach the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
