/*
 * Shows the payment screen: the list of order items, the total, the countdown and the choice
 * between WeChat Pay and Alipay. It forwards clicks and back presses to OrderPayPresenter and
 * draws whatever the presenter calls back with. The two check boxes act as a pair where only one
 * is checked, and WeChat is checked at creation.
 */
package com.ralnodor.youji.presenter.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.TextFormUtils;

import java.util.List;
import java.util.Locale;

@Route
public class OrderPayViewAty extends BaseViewActivityImp<OrderPayContract.Presenter> implements OrderPayContract.View {

    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @BindView(R.id.txt_pay_time)
    TextView txtPayTime;
    @BindView(R.id.layout_group_liner)
    LinearLayout layoutGroupLiner;
    @BindView(R.id.txt_pay_amount)
    TextView txtPayAmount;
    @BindView(R.id.img_pay_mode_wechat)
    ImageView imgPayModeWechat;
    @BindView(R.id.check_pay_wechat)
    CheckBox checkPayWechat;
    @BindView(R.id.layout_pay_wechat)
    RelativeLayout layoutPayWechat;
    @BindView(R.id.img_pay_mode_alipay)
    ImageView imgPayModeAlipay;
    @BindView(R.id.check_pay_alipay)
    CheckBox checkPayAlipay;
    @BindView(R.id.layout_pay_alipay)
    RelativeLayout layoutPayAlipay;
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;
    @BindView(R.id.layout_float_root)
    LinearLayout layoutFloatRoot;
    @BindString(R.string.txt_pay_time_format)
    String formatTime;
    @BindString(R.string.txt_pay_button_text)
    String formatButton;

    private LayoutInflater layoutInflater;

    /**
     * A new presenter on each call, using the shared EnvManager instance.
     */
    @Override
    @NonNull
    public OrderPayContract.Presenter getPresenter() {
        return new OrderPayPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_detail;
    }

    /**
     * Checking WeChat here means getMode() returns a real mode even if the user never taps a
     * choice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(mContext);

        txtToolbarTitle.setText(R.string.title_activity_pay);

        checkPayWechat.setChecked(true);
    }

    /**
     * Each tap sets both boxes, so at most one stays checked.
     */
    @OnClick({R.id.layout_pay_wechat, R.id.layout_pay_alipay})
    public void onPayViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_pay_wechat: {
                checkPayAlipay.setChecked(false);
                checkPayWechat.setChecked(true);
                break;
            }
            case R.id.layout_pay_alipay: {
                checkPayAlipay.setChecked(true);
                checkPayWechat.setChecked(false);
                break;
            }
        }
    }

    /**
     * Alipay is tested first, so it wins if both boxes were ever checked; PAY_MODE_NONE comes back
     * only when neither is checked.
     */
    private int getMode() {
        if (checkPayAlipay.isChecked()) {
            return OrderPayPresenter.Mode.PAY_MODE_ALIPAY;
        } else if (checkPayWechat.isChecked()) {
            return OrderPayPresenter.Mode.PAY_MODE_WECHATPAY;
        }
        return OrderPayPresenter.Mode.PAY_MODE_NONE;
    }

    /**
     * Returns true so the default back handling is skipped; the presenter decides whether to open
     * the order detail and then closes the screen.
     */
    @Override
    protected boolean onClickBack() {
        presenter.toBack();
        return true;
    }

    @OnClick(R.id.txt_float_button)
    public void onPayClick(View view) {
        presenter.toPay(getMode(), (Activity) mContext);
    }

    /**
     * Rebuilds the item rows from scratch each call, so a repeated event does not add duplicates.
     * Every row shows the item text with a fixed amount of 1, and the pay button text embeds the
     * formatted total.
     */
    @Override
    public void onInitData(@NonNull List<String> commodityDecs, int payAmount) {
        txtFloatButton.setEnabled(true);
        layoutGroupLiner.removeAllViews();
        for (String item : commodityDecs) {
            View childView = layoutInflater.inflate(R.layout.include_pay_text_item, layoutGroupLiner, false);
            TextView txtName = ButterKnife.findById(childView, R.id.txt_pay_item_title);
            TextView txtAmount = ButterKnife.findById(childView, R.id.txt_pay_item_amount);
            txtName.setText(item);
            txtAmount.setText(TextFormUtils.getAmountPrefix(1L));
            layoutGroupLiner.addView(childView);
        }
        txtPayAmount.setText(TextFormUtils.getPricePrefix(payAmount));
        txtFloatButton.setEnabled(true);
        txtFloatButton.setText(String.format(Locale.CHINA, formatButton, TextFormUtils.getPrice(payAmount)));
    }

    /**
     * Disables paying once time is up and pins the clock to zero.
     */
    @Override
    public void onTimeEnd() {
        txtFloatButton.setEnabled(false);
        txtFloatButton.setText(R.string.txt_time_end_hint);
        txtPayTime.setText(TextFormUtils.getTimeFormatMinute(0L));
    }

    @Override
    public void onTimeChange(long lastTime) {
        txtPayTime.setText(TextFormUtils.getTimeFormatMinute(lastTime));
    }

    /**
     * Clears the items, zeroes the amount and clock, and disables the pay button, so nothing can
     * be paid with bad order data.
     */
    @Override
    public void onErrorData(String msg) {
        showToast(msg);
        layoutGroupLiner.removeAllViews();
        txtPayAmount.setText(TextFormUtils.getPricePrefix(0L));
        txtFloatButton.setEnabled(false);
        txtFloatButton.setText(String.format(Locale.CHINA, formatButton, TextFormUtils.getPrice(0L)));
        txtPayTime.setText(TextFormUtils.getTimeFormatMinute(0L));
    }
}
