/*
 * Connects OrderPayViewAty to its layout: each annotated field is looked up by id and cast, the
 * two pay choices and the pay button get click listeners, and the two format strings are read from
 * resources. Because every lookup is required, a missing or wrongly typed view fails at bind time,
 * not later at first use. unbind() undoes this in the opposite way: it clears the fields and
 * detaches the listeners, and it may be called once.
 */
package com.ralnodor.youji.presenter.order;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class OrderPayViewAty_ViewBinding implements Unbinder {
  private OrderPayViewAty target;

  /**
   * Kept only so unbind() can remove the listener set on this view.
   */
  private View layoutPayWechatView;

  private View layoutPayAlipayView;

  private View txtFloatButtonView;

  /**
   * Binding happens at construction, so the activity's fields are usable as soon as this object
   * exists. DebouncingOnClickListener drops further clicks until the current one has been handled,
   * which keeps a double tap from starting two payments.
   */
  @UiThread
  public OrderPayViewAty_ViewBinding(final OrderPayViewAty target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.txtPayTime = Utils.findRequiredViewAsType(source, R.id.txt_pay_time, "field 'txtPayTime'", TextView.class);
    target.layoutGroupLiner = Utils.findRequiredViewAsType(source, R.id.layout_group_liner, "field 'layoutGroupLiner'", LinearLayout.class);
    target.txtPayAmount = Utils.findRequiredViewAsType(source, R.id.txt_pay_amount, "field 'txtPayAmount'", TextView.class);
    target.imgPayModeWechat = Utils.findRequiredViewAsType(source, R.id.img_pay_mode_wechat, "field 'imgPayModeWechat'", ImageView.class);
    target.checkPayWechat = Utils.findRequiredViewAsType(source, R.id.check_pay_wechat, "field 'checkPayWechat'", CheckBox.class);
    // One lookup serves both the field and the click method, so the error message names both.
    view = Utils.findRequiredView(source, R.id.layout_pay_wechat, "field 'layoutPayWechat' and method 'onPayViewClick'");
    target.layoutPayWechat = Utils.castView(view, R.id.layout_pay_wechat, "field 'layoutPayWechat'", RelativeLayout.class);
    layoutPayWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayViewClick(p0);
      }
    });
    target.imgPayModeAlipay = Utils.findRequiredViewAsType(source, R.id.img_pay_mode_alipay, "field 'imgPayModeAlipay'", ImageView.class);
    target.checkPayAlipay = Utils.findRequiredViewAsType(source, R.id.check_pay_alipay, "field 'checkPayAlipay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layout_pay_alipay, "field 'layoutPayAlipay' and method 'onPayViewClick'");
    target.layoutPayAlipay = Utils.castView(view, R.id.layout_pay_alipay, "field 'layoutPayAlipay'", RelativeLayout.class);
    layoutPayAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_float_button, "field 'txtFloatButton' and method 'onPayClick'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    txtFloatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick(p0);
      }
    });
    // Bound although the activity never reads it; it is still required to exist in the layout.
    target.layoutFloatRoot = Utils.findRequiredViewAsType(source, R.id.layout_float_root, "field 'layoutFloatRoot'", LinearLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.formatTime = res.getString(R.string.txt_pay_time_format);
    target.formatButton = res.getString(R.string.txt_pay_button_text);
  }

  /**
   * A second call throws instead of silently doing nothing. Detaching the listeners releases the
   * references they hold to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderPayViewAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtPayTime = null;
    target.layoutGroupLiner = null;
    target.txtPayAmount = null;
    target.imgPayModeWechat = null;
    target.checkPayWechat = null;
    target.layoutPayWechat = null;
    target.imgPayModeAlipay = null;
    target.checkPayAlipay = null;
    target.layoutPayAlipay = null;
    target.txtFloatButton = null;
    target.layoutFloatRoot = null;

    layoutPayWechatView.setOnClickListener(null);
    layoutPayWechatView = null;
    layoutPayAlipayView.setOnClickListener(null);
    layoutPayAlipayView = null;
    txtFloatButtonView.setOnClickListener(null);
    txtFloatButtonView = null;
  }
}
