/*
 * Connects PhotoFrag to its layout by finding the optional ViewPager by id and assigning it to
 * viewpagerPhoto; unbind clears the field again.
 */
package com.ralnodor.youji.presenter.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class PhotoFrag_ViewBinding implements Unbinder {
  private PhotoFrag target;

  @UiThread
  public PhotoFrag_ViewBinding(PhotoFrag target, View source) {
    this.target = target;

    target.viewpagerPhoto = Utils.findOptionalViewAsType(source, R.id.viewpager_container, "field 'viewpagerPhoto'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFrag target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerPhoto = null;
  }
}
