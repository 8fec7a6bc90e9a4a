/*
 * Binds ProtocolUserAty's toolbar title TextView by id, allows it to be missing, and nulls that
 * field again when unbound.
 */
package com.ralnodor.youji.presenter.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class ProtocolUserAty_ViewBinding implements Unbinder {
  private ProtocolUserAty target;

  @UiThread
  public ProtocolUserAty_ViewBinding(ProtocolUserAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolUserAty target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call already dropped the
    // target reference before clearing the view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
  }
}
