/*
 * Binds a coupon tab screen's views and tab title strings from a root view, and clears the view
 * fields again on unbind. The toolbar title, tab layout, pager and refresh layout are optional
 * lookups, so any of them is left null if the layout lacks that id. Five titles are then read from
 * resources. unbind may follow the constructor only once.
 */
package com.ralnodor.youji.presenter.coupon;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class CouponTabAty_ViewBinding implements Unbinder {
  private CouponTabAty target;

  @UiThread
  public CouponTabAty_ViewBinding(CouponTabAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpagerContainer = Utils.findOptionalViewAsType(source, R.id.viewpager_container, "field 'viewpagerContainer'", ViewPager.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);

    // Strings are loaded through the source view's context, so they follow that context's locale
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleCouponEnable = res.getString(R.string.tab_title_coupon_enable);
    target.titleCouponUser = res.getString(R.string.tab_title_coupon_user);
    target.titleCouponExpire = res.getString(R.string.tab_title_coupon_expire);
    target.titleOrderCouponEnable = res.getString(R.string.tab_title_coupon_order_enable);
    target.titleOrderCouponDisable = res.getString(R.string.tab_title_coupon_order_disable);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponTabAty target = this.target;
    // A second unbind call throws here because target was already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the five title strings stay on the target.
    target.txtToolbarTitle = null;
    target.tabLayout = null;
    target.viewpagerContainer = null;
    target.swipeRefresh = null;
  }
}
