/*
 * Connects OrderTabAty to its layout: the four views are looked up by id without being required,
 * and the five tab titles are read from resources. A missing view leaves its field null instead of
 * failing the bind. unbind() clears only the view fields, because no listeners were set here, and
 * it throws if called twice.
 */
package com.ralnodor.youji.presenter.order;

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

public class OrderTabAty_ViewBinding implements Unbinder {
  private OrderTabAty target;

  @UiThread
  public OrderTabAty_ViewBinding(OrderTabAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpagerContainer = Utils.findOptionalViewAsType(source, R.id.viewpager_container, "field 'viewpagerContainer'", ViewPager.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleTabAll = res.getString(R.string.tab_title_order_all);
    target.titleTabPay = res.getString(R.string.tab_title_order_pay);
    target.titleTabDelivery = res.getString(R.string.tab_title_order_delivery);
    target.titleTabReception = res.getString(R.string.tab_title_order_reception);
    target.titleTabEvaluation = res.getString(R.string.tab_title_order_evaluation);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTabAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.tabLayout = null;
    target.viewpagerContainer = null;
    target.swipeRefresh = null;
  }
}
