/*
 * Shows the user tab and implements the view side of UserContract. It forwards every tap to
 * UserPresenter and renders what the presenter sends back. Data loads from cache each time the
 * fragment resumes or becomes visible, and from the network on pull-to-refresh. Both go through
 * presenter.initData, which calls back onLoading, onInitUserData or onEmptyUserData,
 * onSetInviteFunction and onSetOrderHintDot. The fragment only turns view ids into the int codes
 * the presenter expects, and the presenter decides the login checks and the destinations.
 */
package com.ralnodor.youji.presenter.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewFragmentImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.UserInfoModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.presenter.photo.PhotoFrag;
import com.ralnodor.youji.utils.ClipboardUtils;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.ScrollViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.widget.CircleImageView;

import java.util.Locale;

public class UserViewFrag extends BaseViewFragmentImp<UserContract.Presenter> implements UserContract.View {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.layout_head_group)
    RelativeLayout layoutHeadGroup;
    @BindView(R.id.img_user_avatar)
    CircleImageView imgUserAvatar;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.txt_user_info)
    TextView txtUserInfo;
    @BindView(R.id.txt_user_wallet)
    TextView txtUserWallet;
    @BindView(R.id.txt_user_wallet_amount)
    TextView txtUserWalletAmount;
    @BindView(R.id.txt_user_coupon_amount)
    TextView txtUserCouponAmount;
    @BindView(R.id.layout_user_order)
    RelativeLayout layoutUserOrder;
    @BindView(R.id.layout_user_order_pay)
    RelativeLayout layoutUserOrderPay;
    @BindView(R.id.layout_user_order_delivery)
    RelativeLayout layoutUserOrderDelivery;
    @BindView(R.id.layout_user_order_reception)
    RelativeLayout layoutUserOrderReception;
    @BindView(R.id.layout_user_order_evaluation)
    RelativeLayout layoutUserOrderEvaluation;
    @BindView(R.id.layout_user_wallet)
    RelativeLayout layoutUserWallet;
    @BindView(R.id.layout_user_coupon)
    RelativeLayout layoutUserCoupon;
    @BindView(R.id.layout_user_invite)
    RelativeLayout layoutUserInvite;
    @BindView(R.id.layout_user_address)
    RelativeLayout layoutUserAddress;
    @BindView(R.id.layout_user_service)
    RelativeLayout layoutUserService;
    @BindView(R.id.layout_user_setting)
    RelativeLayout layoutUserSetting;
    @BindView(R.id.txt_user_order)
    TextView txtUserOrder;
    @BindView(R.id.txt_user_order_pay)
    TextView txtUserOrderPay;
    @BindView(R.id.img_user_wallet_to)
    ImageView imgUserWalletTo;
    @BindView(R.id.img_user_coupon_to)
    ImageView imgUserCouponTo;
    @BindView(R.id.txt_user_coupon)
    TextView txtUserCoupon;
    @BindView(R.id.txt_user_invite)
    TextView txtUserInvite;
    @BindView(R.id.img_user_code_to)
    ImageView imgUserCodeTo;
    @BindView(R.id.txt_user_address)
    TextView txtUserAddress;
    @BindView(R.id.txt_user_service)
    TextView txtUserService;
    @BindView(R.id.txt_user_setting)
    TextView txtUserSetting;
    @BindView(R.id.txt_user_order_reception)
    TextView txtUserOrderReception;
    @BindView(R.id.txt_user_order_delivery)
    TextView txtUserOrderDelivery;
    @BindView(R.id.txt_user_order_evaluation)
    TextView txtUserOrderEvaluation;
    @BindView(R.id.img_user_coupon_dot)
    ImageView imgUserCouponDot;
    @BindView(R.id.img_user_invite_dot)
    ImageView imgUserInviteDot;
    @BindView(R.id.txt_user_order_pay_dot)
    TextView txtUserOrderPayDot;
    @BindView(R.id.txt_user_order_delivery_dot)
    TextView txtUserOrderDeliveryDot;
    @BindView(R.id.txt_user_order_reception_dot)
    TextView txtUserOrderReceptionDot;
    @BindView(R.id.txt_user_order_evaluation_dot)
    TextView txtUserOrderEvaluationDot;
    @BindView(R.id.txt_user_invite_code)
    TextView txtUserInviteCode;
    /**
     * Format for the coupon count, applied in onInitUserData.
     */
    @BindString(R.string.txt_user_coupon_format)
    String CouponFormat;

    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;

    /**
     * Created in onCreateView and reused for every avatar tap. onInitUserData gives it the current
     * avatar.
     */
    private PhotoFrag photoFrag;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_user;
    }

    @Override
    public void initView() {
        // Always the cached path; only the swipe refresh listener asks for a network load.
        presenter.initData(false);
    }

    @NonNull
    @Override
    public UserContract.Presenter getPresenter() {
        // Gives the presenter this fragment as its view and the shared EnvManager instance.
        return new UserPresenter(this, EnvManager.getInstance());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        photoFrag = new PhotoFrag();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.initData(true);
            }
        });

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and visibility changes both reload the data, so a tab switch that leaves the
        // fragment resumed still refreshes the screen.
        onResumeAndUserVisibleInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onResumeAndUserVisibleInit();
    }

    private void onResumeAndUserVisibleInit() {
        // Hidden tabs don't load. Calls that come while presenter is still null are skipped, since
        // setUserVisibleHint can be called before the fragment is set up.
        if (isVisibleToUser && presenter != null) {
            initView();
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void onShowDialogPhoto() {
        photoFrag.show(getChildFragmentManager(), "PhotoFrag");
    }

    @Override
    public void onInitUserData(@NonNull UserInfoModel userInfoModel) {
        // The gray default avatar is shown while the image loads and if loading fails.
        ImageLoadBuilder.load(imgUserAvatar, userInfoModel.avatar, "md", this)
                .setDrawableError(R.drawable.btn_avatar_gray)
                .setDrawablePlace(R.drawable.btn_avatar_gray)
                .build();

        txtUserName.setText(userInfoModel.nickname);
        // Selected is set here and cleared in onEmptyUserData, so the selected state marks a
        // logged-in name.
        txtUserName.setSelected(true);
        txtUserInfo.setVisibility(View.VISIBLE);
        // intValue drops any fractional part before formatting; for example, 12.9 becomes 12.
        txtUserWalletAmount.setText(TextFormUtils.getPrice(userInfoModel.amountWallet.intValue()));

        // Locale.CHINA fixes the number format whatever the device locale is.
        txtUserCouponAmount.setText(String.format(Locale.CHINA, CouponFormat, userInfoModel.amountCoupon));

        photoFrag.initData(userInfoModel.avatar);
    }

    @Override
    public void onSetInviteFunction(boolean isVisible, String invitedCode) {
        // A hidden row also has its code cleared, so no code from an earlier user stays in the
        // text view.
        layoutUserInvite.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        txtUserInviteCode.setText(!isVisible ? "" : invitedCode);
    }

    @Override
    public void onSetOrderHintDot(String dotPay, String dotDelivery, String dotReception, String dotEvaluation) {
        operateOrderDotByString(txtUserOrderPayDot, dotPay);
        operateOrderDotByString(txtUserOrderDeliveryDot, dotDelivery);
        operateOrderDotByString(txtUserOrderReceptionDot, dotReception);
        operateOrderDotByString(txtUserOrderEvaluationDot, dotEvaluation);
    }

    /**
     * A badge is hidden when CheckUtils finds its string empty, and otherwise it is shown with
     * that text. The presenter sends defaultHideOrderNumber for logged-out users and for missing
     * counts.
     */
    private void operateOrderDotByString(TextView textView, String dot) {
        if (CheckUtils.isEmpty(dot)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(dot);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmptyUserData() {
        // Undoes what onInitUserData set, so after a logout the old avatar, name and amounts are
        // gone.
        imgUserAvatar.setImageResource(R.drawable.btn_avatar_gray);
        txtUserName.setText(R.string.hint_user_login);
        txtUserName.setSelected(false);
        txtUserInfo.setVisibility(View.GONE);
        txtUserWalletAmount.setText("");
        txtUserCouponAmount.setText("");
    }

    /**
     * 跳转修改个人页面
     *
     * @see {@link UserPresenter#toUserInfo()}
     * {@link UserPresenter#toAvatar()}
     */
    @OnClick({R.id.layout_head_group, R.id.img_user_avatar})
    public void onUserInfoClick(@NonNull View view) {
        // The header opens user info and the avatar opens the photo dialog. The presenter applies
        // its login check to both.
        switch (view.getId()) {
            case R.id.layout_head_group:
                presenter.toUserInfo();
                break;

            case R.id.img_user_avatar:
                presenter.toAvatar();
                break;
        }
    }

    /**
     * 跳转订单页面
     *
     * @see {@link UserPresenter#toUserOrder(int)}
     */
    @OnClick({R.id.layout_user_order, R.id.layout_user_order_pay, R.id.layout_user_order_delivery, R.id.layout_user_order_reception, R.id.layout_user_order_evaluation})
    public void onOrderClick(@NonNull View view) {
        // Each row becomes an order tab index from 0 to 4, which the presenter puts into
        // InitOrderEvent; for example, the delivery row sends 2.
        switch (view.getId()) {
            case R.id.layout_user_order:
                presenter.toUserOrder(0);
                break;

            case R.id.layout_user_order_pay:
                presenter.toUserOrder(1);
                break;

            case R.id.layout_user_order_delivery:
                presenter.toUserOrder(2);
                break;

            case R.id.layout_user_order_reception:
                presenter.toUserOrder(3);
                break;

            case R.id.layout_user_order_evaluation:
                presenter.toUserOrder(4);
                break;
        }
    }

    /**
     * 复制到剪帖板
     *
     * @see {@link com.ralnodor.youji.utils.ClipboardUtils#copyToClipboard(Context, CharSequence)}}
     */
    @OnLongClick(R.id.layout_user_invite)
    public boolean onLongClick(View view) {
        // Copies the invite code that is shown and toasts success or failure from the clipboard
        // result.
        showToast(ClipboardUtils.copyToClipboard(mContext, txtUserInviteCode.getText()) ? R.string.hint_express_copy_success : R.string.hint_express_copy_failed);
        // Returning true consumes the long press, so the row's click binding to toUserBlock(5)
        // does not also fire.
        return true;
    }

    /**
     * 跳转
     *
     * @see {@link UserPresenter#toUserBlock(int)}
     */
    @OnClick({R.id.layout_user_wallet, R.id.layout_user_coupon, R.id.layout_user_address, R.id.layout_user_invite})
    public void onUserBlock(@NonNull View view) {
        // The rows become block codes 29, 11, 4 and 5, and the presenter posts the matching init
        // event and navigates with the same code.
        switch (view.getId()) {
            case R.id.layout_user_wallet:
                presenter.toUserBlock(29);
                break;

            case R.id.layout_user_coupon:
                presenter.toUserBlock(11);
                break;

            case R.id.layout_user_address:
                presenter.toUserBlock(4);
                break;

            case R.id.layout_user_invite:
                presenter.toUserBlock(5);
                break;
        }
    }

    /**
     * 其他功能
     *
     * @see {@link UserPresenter#toService()}
     * {@link UserPresenter#toSetting()}
     */
    @OnClick({R.id.layout_user_service, R.id.layout_user_setting})
    public void onUserOther(@NonNull View view) {
        switch (view.getId()) {
            case R.id.layout_user_service:
                presenter.toService();
                break;

            case R.id.layout_user_setting:
                presenter.toSetting();
                break;
        }
    }

    @Override
    public void backToTop() {
        // Unbinding clears these fields, so a null swipeRefresh means the views are gone and
        // scrollView must not be used.
        if (swipeRefresh != null) {
            ScrollViewUtils.backToTop(scrollView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the fields no longer point at destroyed
        // views.
        unbinder.unbind();
    }
}
