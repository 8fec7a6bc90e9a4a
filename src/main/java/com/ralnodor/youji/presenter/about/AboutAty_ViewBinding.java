/*
 * Connects AboutAty's fields to its views and resources, and clears them again on unbind. The
 * constructor looks up both TextViews by id in the source view and allows either to be missing. It
 * also reads the version format string from the source's resources.
 */
package com.ralnodor.youji.presenter.about;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class AboutAty_ViewBinding implements Unbinder {
  private AboutAty target;

  @UiThread
  public AboutAty_ViewBinding(AboutAty target, View source) {
    this.target = target;

    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.txtAboutVersion = Utils.findOptionalViewAsType(source, R.id.txt_about_version, "field 'txtAboutVersion'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.FormatVersion = res.getString(R.string.txt_format_version);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutAty target = this.target;
    // A second unbind throws, because the first call clears the target reference. The string field
    // keeps its value after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtAboutVersion = null;
  }
}
