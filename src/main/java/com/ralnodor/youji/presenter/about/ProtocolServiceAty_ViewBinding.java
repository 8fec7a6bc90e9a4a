/*
 * Binds ProtocolServiceAty's toolbar title TextView by id, allows it to be absent, and clears the
 * field on unbind.
 */
package com.ralnodor.youji.presenter.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class ProtocolServiceAty_ViewBinding implements Unbinder {
  private ProtocolServiceAty target;

  @UiThread
  public ProtocolServiceAty_ViewBinding(ProtocolServiceAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolServiceAty target = this.target;
    // Unbind works only once. The first call nulls the target, so a second call throws
    // IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
  }
}
