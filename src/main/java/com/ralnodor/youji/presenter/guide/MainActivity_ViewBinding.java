package com.ralnodor.youji.presenter.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

/**
 * Binds MainActivity's pager and coordinator from the inflated layout; unbind clears them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; null once unbound.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null instead of throwing when the id is absent.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.coordinator = Utils.findOptionalViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails at the check above.
    this.target = null;

    // Drops the same two fields the constructor bound.
    target.viewPager = null;
    target.coordinator = null;
  }
}
