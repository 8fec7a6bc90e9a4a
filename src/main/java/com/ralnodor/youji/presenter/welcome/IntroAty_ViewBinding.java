/*
 * Wires an IntroAty to its inflated views: the constructor fills the activity's gallery and
 * enter-button fields and routes debounced button clicks to onEnterClick. The button view is kept
 * here so that unbind can detach its listener. Unbind works once: it nulls the activity's fields
 * and drops the listener.
 */
package com.ralnodor.youji.presenter.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

/**
 * Binds the intro's gallery and enter button, and wires the button's click; unbind clears them.
 */
public class IntroAty_ViewBinding implements Unbinder {
  private IntroAty target;

  private View txtIntroEnterView;

  @UiThread
  public IntroAty_ViewBinding(final IntroAty target, View source) {
    this.target = target;

    View view;
    // Optional lookup gives null when the layout has no such view, so egvContainer may be null.
    target.egvContainer = Utils.findOptionalViewAsType(source, R.id.egv_container, "field 'egvContainer'", ExhibitionGalleryView.class);
    // The enter button is required, because its click handler must be attached.
    view = Utils.findRequiredView(source, R.id.txt_intro_enter, "method 'onEnterClick'");
    target.txtIntroEnter = Utils.castView(view, R.id.txt_intro_enter, "field 'txtIntroEnter'", TextView.class);
    // Kept because unbind must still reach the button after the activity's field is nulled.
    txtIntroEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroAty target = this.target;
    // Nulling target first marks the bindings cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.egvContainer = null;
    target.txtIntroEnter = null;

    txtIntroEnterView.setOnClickListener(null);
    txtIntroEnterView = null;
  }
}
