/*
 * Binds the views of a user-profile layout to fields of UserViewFrag and routes their taps to the
 * fragment's handler methods, following ButterKnife's Unbinder contract. The constructor looks up
 * each required view by resource id under the source view, casts it, and writes it into the
 * fragment. For clickable rows it also keeps the view locally and attaches a debounced click
 * listener, and it finishes by loading a coupon format string from resources. unbind may succeed
 * only once; it clears the fragment's view fields and detaches each listener the constructor set.
 */
package com.ralnodor.youji.presenter.user;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;
import com.ralnodor.youji.widget.CircleImageView;

/**
 * Holds the fragment and the clickable views between construction and unbind, so the listeners
 * attached in the constructor can be removed later.
 */
public class UserViewFrag_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: non-null from construction until the first unbind, null
   * afterwards.
   */
  private UserViewFrag target;

  /**
   * These thirteen view fields exist only so unbind can reach the views that received listeners;
   * nothing else reads them.
   */
  private View imgUserAvatarView;
  private View layoutHeadGroupView;
  private View layoutUserOrderView;
  private View layoutUserOrderPayView;
  private View layoutUserOrderDeliveryView;
  private View layoutUserOrderReceptionView;
  private View layoutUserOrderEvaluationView;
  private View layoutUserWalletView;
  private View layoutUserCouponView;
  private View layoutUserAddressView;
  private View layoutUserInviteView;
  private View layoutUserServiceView;
  private View layoutUserSettingView;

  /**
   * Must run on the UI thread because it touches views and sets listeners. Any missing id or
   * wrongly typed view makes construction fail before the fragment is fully bound.
   */
  @UiThread
  public UserViewFrag_ViewBinding(final UserViewFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the description
    // string names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar' and method 'onUserInfoClick'");
    // castView checks that the found view is a CircleImageView and reports the same field name if
    // it is not.
    target.imgUserAvatar = Utils.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'", CircleImageView.class);
    imgUserAvatarView = view;
    // The anonymous listener captures the final target parameter, not the field. That is why
    // unbind must remove the listener to stop the view from keeping the fragment reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step for views that need no
    // listener.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.txtUserInfo = Utils.findRequiredViewAsType(source, R.id.txt_user_info, "field 'txtUserInfo'", TextView.class);
    // The head group and the avatar both call onUserInfoClick, so a tap on either area reaches the
    // same handler. The handler gets the tapped view and can tell the two apart by its id.
    view = Utils.findRequiredView(source, R.id.layout_head_group, "field 'layoutHeadGroup' and method 'onUserInfoClick'");
    target.layoutHeadGroup = Utils.castView(view, R.id.layout_head_group, "field 'layoutHeadGroup'", RelativeLayout.class);
    layoutHeadGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick(p0);
      }
    });
    target.txtUserOrder = Utils.findRequiredViewAsType(source, R.id.txt_user_order, "field 'txtUserOrder'", TextView.class);
    // The overall order row and the four order-state rows below it all call onOrderClick. Adding
    // another state row means binding it here and clearing both its field and its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.layout_user_order, "field 'layoutUserOrder' and method 'onOrderClick'");
    target.layoutUserOrder = Utils.castView(view, R.id.layout_user_order, "field 'layoutUserOrder'", RelativeLayout.class);
    layoutUserOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    // Each order state has a label and a separate dot TextView, but only the surrounding
    // RelativeLayout is clickable.
    target.txtUserOrderPay = Utils.findRequiredViewAsType(source, R.id.txt_user_order_pay, "field 'txtUserOrderPay'", TextView.class);
    target.txtUserOrderPayDot = Utils.findRequiredViewAsType(source, R.id.txt_user_order_pay_dot, "field 'txtUserOrderPayDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_order_pay, "field 'layoutUserOrderPay' and method 'onOrderClick'");
    target.layoutUserOrderPay = Utils.castView(view, R.id.layout_user_order_pay, "field 'layoutUserOrderPay'", RelativeLayout.class);
    layoutUserOrderPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    target.txtUserOrderDelivery = Utils.findRequiredViewAsType(source, R.id.txt_user_order_delivery, "field 'txtUserOrderDelivery'", TextView.class);
    target.txtUserOrderDeliveryDot = Utils.findRequiredViewAsType(source, R.id.txt_user_order_delivery_dot, "field 'txtUserOrderDeliveryDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_order_delivery, "field 'layoutUserOrderDelivery' and method 'onOrderClick'");
    target.layoutUserOrderDelivery = Utils.castView(view, R.id.layout_user_order_delivery, "field 'layoutUserOrderDelivery'", RelativeLayout.class);
    layoutUserOrderDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    target.txtUserOrderReception = Utils.findRequiredViewAsType(source, R.id.txt_user_order_reception, "field 'txtUserOrderReception'", TextView.class);
    target.txtUserOrderReceptionDot = Utils.findRequiredViewAsType(source, R.id.txt_user_order_reception_dot, "field 'txtUserOrderReceptionDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_order_reception, "field 'layoutUserOrderReception' and method 'onOrderClick'");
    target.layoutUserOrderReception = Utils.castView(view, R.id.layout_user_order_reception, "field 'layoutUserOrderReception'", RelativeLayout.class);
    layoutUserOrderReceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    target.txtUserOrderEvaluation = Utils.findRequiredViewAsType(source, R.id.txt_user_order_evaluation, "field 'txtUserOrderEvaluation'", TextView.class);
    target.txtUserOrderEvaluationDot = Utils.findRequiredViewAsType(source, R.id.txt_user_order_evaluation_dot, "field 'txtUserOrderEvaluationDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_order_evaluation, "field 'layoutUserOrderEvaluation' and method 'onOrderClick'");
    target.layoutUserOrderEvaluation = Utils.castView(view, R.id.layout_user_order_evaluation, "field 'layoutUserOrderEvaluation'", RelativeLayout.class);
    layoutUserOrderEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    target.txtUserWallet = Utils.findRequiredViewAsType(source, R.id.txt_user_wallet, "field 'txtUserWallet'", TextView.class);
    target.txtUserWalletAmount = Utils.findRequiredViewAsType(source, R.id.txt_user_wallet_amount, "field 'txtUserWalletAmount'", TextView.class);
    target.imgUserWalletTo = Utils.findRequiredViewAsType(source, R.id.img_user_wallet_to, "field 'imgUserWalletTo'", ImageView.class);
    // Wallet, coupon, address and invite rows share onUserBlock, which receives the row layout as
    // its argument.
    view = Utils.findRequiredView(source, R.id.layout_user_wallet, "field 'layoutUserWallet' and method 'onUserBlock'");
    target.layoutUserWallet = Utils.castView(view, R.id.layout_user_wallet, "field 'layoutUserWallet'", RelativeLayout.class);
    layoutUserWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBlock(p0);
      }
    });
    target.txtUserCoupon = Utils.findRequiredViewAsType(source, R.id.txt_user_coupon, "field 'txtUserCoupon'", TextView.class);
    target.txtUserCouponAmount = Utils.findRequiredViewAsType(source, R.id.txt_user_coupon_amount, "field 'txtUserCouponAmount'", TextView.class);
    target.imgUserCouponDot = Utils.findRequiredViewAsType(source, R.id.img_user_coupon_dot, "field 'imgUserCouponDot'", ImageView.class);
    target.imgUserCouponTo = Utils.findRequiredViewAsType(source, R.id.img_user_coupon_to, "field 'imgUserCouponTo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_coupon, "field 'layoutUserCoupon' and method 'onUserBlock'");
    target.layoutUserCoupon = Utils.castView(view, R.id.layout_user_coupon, "field 'layoutUserCoupon'", RelativeLayout.class);
    layoutUserCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBlock(p0);
      }
    });
    target.txtUserAddress = Utils.findRequiredViewAsType(source, R.id.txt_user_address, "field 'txtUserAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_address, "field 'layoutUserAddress' and method 'onUserBlock'");
    target.layoutUserAddress = Utils.castView(view, R.id.layout_user_address, "field 'layoutUserAddress'", RelativeLayout.class);
    layoutUserAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBlock(p0);
      }
    });
    target.txtUserInvite = Utils.findRequiredViewAsType(source, R.id.txt_user_invite, "field 'txtUserInvite'", TextView.class);
    target.txtUserInviteCode = Utils.findRequiredViewAsType(source, R.id.txt_user_invite_code, "field 'txtUserInviteCode'", TextView.class);
    target.imgUserInviteDot = Utils.findRequiredViewAsType(source, R.id.img_user_invite_dot, "field 'imgUserInviteDot'", ImageView.class);
    target.imgUserCodeTo = Utils.findRequiredViewAsType(source, R.id.img_user_code_to, "field 'imgUserCodeTo'", ImageView.class);
    // The invite row is the only view with two listeners, so its description names both methods,
    // and unbind clears both.
    view = Utils.findRequiredView(source, R.id.layout_user_invite, "field 'layoutUserInvite', method 'onUserBlock', and method 'onLongClick'");
    target.layoutUserInvite = Utils.castView(view, R.id.layout_user_invite, "field 'layoutUserInvite'", RelativeLayout.class);
    layoutUserInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserBlock(p0);
      }
    });
    // Long clicks are not debounced. The fragment's boolean is returned as-is: true consumes the
    // event, false lets the platform continue handling it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.txtUserService = Utils.findRequiredViewAsType(source, R.id.txt_user_service, "field 'txtUserService'", TextView.class);
    // Service and setting rows share onUserOther.
    view = Utils.findRequiredView(source, R.id.layout_user_service, "field 'layoutUserService' and method 'onUserOther'");
    target.layoutUserService = Utils.castView(view, R.id.layout_user_service, "field 'layoutUserService'", RelativeLayout.class);
    layoutUserServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserOther(p0);
      }
    });
    target.txtUserSetting = Utils.findRequiredViewAsType(source, R.id.txt_user_setting, "field 'txtUserSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_setting, "field 'layoutUserSetting' and method 'onUserOther'");
    target.layoutUserSetting = Utils.castView(view, R.id.layout_user_setting, "field 'layoutUserSetting'", RelativeLayout.class);
    layoutUserSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserOther(p0);
      }
    });
    // The scroll view and the refresh layout get no listeners here, so they have no local View
    // fields and are only nulled on the fragment in unbind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);

    // The context comes from the source view, so the string resolves against that view's resources
    // and configuration.
    Context context = source.getContext();
    // CouponFormat is a plain String, not a view. It is never cleared in unbind and keeps its
    // value after unbinding.
    target.CouponFormat = context.getResources().getString(R.string.txt_user_coupon_format);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserViewFrag target = this.target;
    // A second unbind fails fast instead of dereferencing the already-nulled local view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields are nulled. If a later step throws, a
    // retry still reports the bindings as cleared.
    this.target = null;

    // Nulling the fragment's fields lets the view hierarchy be collected while the fragment lives
    // on, for example after its view is destroyed.
    target.imgUserAvatar = null;
    target.txtUserName = null;
    target.txtUserInfo = null;
    target.layoutHeadGroup = null;
    target.txtUserOrder = null;
    target.layoutUserOrder = null;
    target.txtUserOrderPay = null;
    target.txtUserOrderPayDot = null;
    target.layoutUserOrderPay = null;
    target.txtUserOrderDelivery = null;
    target.txtUserOrderDeliveryDot = null;
    target.layoutUserOrderDelivery = null;
    target.txtUserOrderReception = null;
    target.txtUserOrderReceptionDot = null;
    target.layoutUserOrderReception = null;
    target.txtUserOrderEvaluation = null;
    target.txtUserOrderEvaluationDot = null;
    target.layoutUserOrderEvaluation = null;
    target.txtUserWallet = null;
    target.txtUserWalletAmount = null;
    target.imgUserWalletTo = null;
    target.layoutUserWallet = null;
    target.txtUserCoupon = null;
    target.txtUserCouponAmount = null;
    target.imgUserCouponDot = null;
    target.imgUserCouponTo = null;
    target.layoutUserCoupon = null;
    target.txtUserAddress = null;
    target.layoutUserAddress = null;
    target.txtUserInvite = null;
    target.txtUserInviteCode = null;
    target.imgUserInviteDot = null;
    target.imgUserCodeTo = null;
    target.layoutUserInvite = null;
    target.txtUserService = null;
    target.layoutUserService = null;
    target.txtUserSetting = null;
    target.layoutUserSetting = null;
    target.scrollView = null;
    target.swipeRefresh = null;

    // Each listener is removed before the local reference is dropped, because the views may
    // outlive this binding and would otherwise keep calling into the fragment.
    imgUserAvatarView.setOnClickListener(null);
    imgUserAvatarView = null;
    layoutHeadGroupView.setOnClickListener(null);
    layoutHeadGroupView = null;
    layoutUserOrderView.setOnClickListener(null);
    layoutUserOrderView = null;
    layoutUserOrderPayView.setOnClickListener(null);
    layoutUserOrderPayView = null;
    layoutUserOrderDeliveryView.setOnClickListener(null);
    layoutUserOrderDeliveryView = null;
    layoutUserOrderReceptionView.setOnClickListener(null);
    layoutUserOrderReceptionView = null;
    layoutUserOrderEvaluationView.setOnClickListener(null);
    layoutUserOrderEvaluationView = null;
    layoutUserWalletView.setOnClickListener(null);
    layoutUserWalletView = null;
    layoutUserCouponView.setOnClickListener(null);
    layoutUserCouponView = null;
    layoutUserAddressView.setOnClickListener(null);
    layoutUserAddressView = null;
    layoutUserInviteView.setOnClickListener(null);
    // The invite row needs its long-click listener removed as well, matching the extra listener
    // set in the constructor.
    layoutUserInviteView.setOnLongClickListener(null);
    layoutUserInviteView = null;
    layoutUserServiceView.setOnClickListener(null);
    layoutUserServiceView = null;
    layoutUserSettingView.setOnClickListener(null);
    layoutUserSettingView = null;
  }
}
