/*
 * Connects DialogInputBuilderFrag to its inflated view: the constructor finds the title, subtitle
 * and input-group views as optional and the two buttons as required, wiring both button clicks to
 * onOperateClick. unbind() clears each field the constructor set and detaches the listeners. The
 * EditText array is not touched here, since the fragment builds it itself.
 */
package com.ralnodor.youji.utils.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class DialogInputBuilderFrag_ViewBinding implements Unbinder {
  private DialogInputBuilderFrag target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public DialogInputBuilderFrag_ViewBinding(final DialogInputBuilderFrag target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is missing from the layout.
    target.txtDialogTitle = Utils.findOptionalViewAsType(source, R.id.txt_dialog_title, "field 'txtDialogTitle'", TextView.class);
    target.txtDialogSubtitle = Utils.findOptionalViewAsType(source, R.id.txt_dialog_subtitle, "field 'txtDialogSubtitle'", TextView.class);
    View view;
    // Required: ButterKnife throws IllegalStateException if the cancel view is absent.
    view = Utils.findRequiredView(source, R.id.txt_operation_cancel, "method 'onOperateClick'");
    target.txtOperationCancel = Utils.castView(view, R.id.txt_operation_cancel, "field 'txtOperationCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation_confirm, "method 'onOperateClick'");
    target.txtOperationConfirm = Utils.castView(view, R.id.txt_operation_confirm, "field 'txtOperationConfirm'", TextView.class);
    confirmView = view;
    // Debounced like the cancel button, so rapid repeated taps do not run onOperateClick back to
    // back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateClick(p0);
      }
    });
    // onCreateView adds the inflated EditTexts to this group.
    target.layoutDialogInputGroup = Utils.findOptionalViewAsType(source, R.id.layout_dialog_input_group, "field 'layoutDialogInputGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogInputBuilderFrag target = this.target;
    // A second unbind() throws, as target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDialogTitle = null;
    target.txtDialogSubtitle = null;
    target.txtOperationCancel = null;
    target.txtOperationConfirm = null;
    target.layoutDialogInputGroup = null;

    // Detaches the click listeners so later taps no longer reach the cleared fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
