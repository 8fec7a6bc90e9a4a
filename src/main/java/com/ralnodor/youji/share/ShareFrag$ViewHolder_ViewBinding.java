/*
 * Binds the seven TextView fields of ShareFrag.ViewHolder to views looked up by id in a source
 * view, and clears them again. The constructor fills each field from the source view. unbind()
 * drops the reference to the holder and nulls every field. Because the reference is cleared on the
 * first unbind, the binding can be released only once.
 */
package com.ralnodor.youji.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class ShareFrag$ViewHolder_ViewBinding implements Unbinder {
  private ShareFrag.ViewHolder target;

  @UiThread
  public ShareFrag$ViewHolder_ViewBinding(ShareFrag.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is optional, so a layout that lacks one of these ids leaves the matching field
    // null instead of failing here.
    target.txtShareWechat = Utils.findOptionalViewAsType(source, R.id.txt_share_wechat, "field 'txtShareWechat'", TextView.class);
    target.txtShareWechatCircle = Utils.findOptionalViewAsType(source, R.id.txt_share_wechat_circle, "field 'txtShareWechatCircle'", TextView.class);
    target.txtShareWechatCollection = Utils.findOptionalViewAsType(source, R.id.txt_share_wechat_collection, "field 'txtShareWechatCollection'", TextView.class);
    target.txtShareQq = Utils.findOptionalViewAsType(source, R.id.txt_share_qq, "field 'txtShareQq'", TextView.class);
    target.txtShareQzone = Utils.findOptionalViewAsType(source, R.id.txt_share_qzone, "field 'txtShareQzone'", TextView.class);
    target.txtShareSina = Utils.findOptionalViewAsType(source, R.id.txt_share_sina, "field 'txtShareSina'", TextView.class);
    target.txtBottomCancel = Utils.findOptionalViewAsType(source, R.id.txt_bottom_cancel, "field 'txtBottomCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFrag.ViewHolder target = this.target;
    // The holder reference was set to null by the first unbind, so a second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtShareWechat = null;
    target.txtShareWechatCircle = null;
    target.txtShareWechatCollection = null;
    target.txtShareQq = null;
    target.txtShareQzone = null;
    target.txtShareSina = null;
    target.txtBottomCancel = null;
  }
}
