/*
 * Connects AddressDetailViewAty to its inflated layout and undoes that link. The constructor looks
 * up each view by id and stores it in the activity's field. For the save button, the toolbar
 * delete text and the area field, it also keeps a reference and attaches a click listener that
 * forwards to onOperateClick or onSelector. unbind clears the activity's fields and removes those
 * three listeners, and it may run only once per binding.
 */
package com.ralnodor.youji.presenter.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class AddressDetailViewAty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on this to detect a second call.
   */
  private AddressDetailViewAty target;

  /**
   * Kept so that unbind can detach listeners even after the activity's fields have been nulled.
   */
  private View txtToolbarRightView;
  private View editAddressSelectorView;
  private View txtFloatButtonView;

  @UiThread
  public AddressDetailViewAty_ViewBinding(final AddressDetailViewAty target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout has no view with that id.
    target.imgToolbarLeft = Utils.findOptionalViewAsType(source, R.id.img_toolbar_left, "field 'imgToolbarLeft'", ImageView.class);
    target.layoutToolbarLeft = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_left, "field 'layoutToolbarLeft'", LinearLayout.class);
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.toolbarCenter = Utils.findOptionalViewAsType(source, R.id.toolbar_center, "field 'toolbarCenter'", LinearLayout.class);
    View view;
    // Required lookup: a layout without this id fails here, because a click handler must be
    // attached to it.
    view = Utils.findRequiredView(source, R.id.txt_toolbar_right, "method 'onOperateClick'");
    target.txtToolbarRight = Utils.castView(view, R.id.txt_toolbar_right, "field 'txtToolbarRight'", TextView.class);
    txtToolbarRightView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onOperateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateClick(p0);
      }
    });
    target.imgToolbarRight = Utils.findOptionalViewAsType(source, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
    target.layoutToolbarRight = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_right, "field 'layoutToolbarRight'", LinearLayout.class);
    target.layoutToolbarCustomview = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_customview, "field 'layoutToolbarCustomview'", RelativeLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutToolbarRoot = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
    target.editAddressName = Utils.findOptionalViewAsType(source, R.id.edit_address_name, "field 'editAddressName'", EditText.class);
    target.editAddressPhone = Utils.findOptionalViewAsType(source, R.id.edit_address_phone, "field 'editAddressPhone'", EditText.class);
    // The area field gets a click handler, not a watcher, because its text is only set
    // programmatically.
    view = Utils.findRequiredView(source, R.id.edit_address_selector, "method 'onSelector'");
    target.editAddressSelector = Utils.castView(view, R.id.edit_address_selector, "field 'editAddressSelector'", EditText.class);
    editAddressSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelector(p0);
      }
    });
    target.editAddressDetail = Utils.findOptionalViewAsType(source, R.id.edit_address_detail, "field 'editAddressDetail'", EditText.class);
    // Save and delete share onOperateClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onOperateClick'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    txtFloatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateClick(p0);
      }
    });
    target.layoutFloatRoot = Utils.findOptionalViewAsType(source, R.id.layout_float_root, "field 'layoutFloatRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressDetailViewAty target = this.target;
    // A second unbind throws instead of silently clearing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that the check above catches any later call.
    this.target = null;

    target.imgToolbarLeft = null;
    target.layoutToolbarLeft = null;
    target.txtToolbarTitle = null;
    target.toolbarCenter = null;
    target.txtToolbarRight = null;
    target.imgToolbarRight = null;
    target.layoutToolbarRight = null;
    target.layoutToolbarCustomview = null;
    target.toolbar = null;
    target.layoutToolbarRoot = null;
    target.editAddressName = null;
    target.editAddressPhone = null;
    target.editAddressSelector = null;
    target.editAddressDetail = null;
    target.txtFloatButton = null;
    target.layoutFloatRoot = null;

    // Removing listeners stops a late click from reaching an activity whose views are already
    // nulled.
    txtToolbarRightView.setOnClickListener(null);
    txtToolbarRightView = null;
    editAddressSelectorView.setOnClickListener(null);
    editAddressSelectorView = null;
    txtFloatButtonView.setOnClickListener(null);
    txtFloatButtonView = null;
  }
}
