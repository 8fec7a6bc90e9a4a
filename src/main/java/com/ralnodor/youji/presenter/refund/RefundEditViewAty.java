/*
 * Shows the refund return address as read-only text and the user's shipping details as editable
 * fields, forwarding each edit and the save click to the presenter. onCreate sets the starting
 * state: save disabled, pull-to-refresh off, reason read-only, and a text watcher attached to each
 * of the four editable fields. After load, the presenter calls onInitData or onErrorData to fill
 * or clear the fields. Filling the fields fires the watchers, so the loaded values flow straight
 * back into the presenter's model and the save button state.
 */
package com.ralnodor.youji.presenter.refund;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.refund.RefundInfoModel;
import com.ralnodor.youji.data.model.refund.RefundTargetInfoModel;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;

@Route
public class RefundEditViewAty extends BaseViewActivityImp<RefundEditContract.Presenter> implements RefundEditContract.View {

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.txt_refund_address_content)
    TextView txtRefundAddressContent;//退货地址

    @Nullable
    @BindView(R.id.txt_refund_name_content)
    TextView txtRefundNameContent;//收货人

    @Nullable
    @BindView(R.id.txt_refund_phone_content)
    TextView txtRefundPhoneContent;//收货电话

    @Nullable
    @BindView(R.id.edit_refund_company)
    EditText editRefundCompany;

    @Nullable
    @BindView(R.id.edit_refund_number)
    EditText editRefundNumber;

    @Nullable
    @BindView(R.id.edit_refund_name)
    EditText editRefundName;

    @Nullable
    @BindView(R.id.edit_refund_phone)
    EditText editRefundPhone;

    @Nullable
    @BindView(R.id.edit_refund_reason)
    EditText editRefundReason;

    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;

    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_refund;
    }

    /**
     * Builds a new presenter on each call, wiring this activity as its view and EnvManager's
     * shared instance as its environment.
     */
    @NonNull
    @Override
    public RefundEditContract.Presenter getPresenter() {
        return new RefundEditPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void onInitData(@NonNull RefundTargetInfoModel targetInfoModel, @NonNull RefundInfoModel refundInfoModel) {
        setTargetInfoView(targetInfoModel);
        setUserRefundInfoView(refundInfoModel);
    }

    /**
     * Courier and tracking number are written only when non-empty, while name, phone and reason
     * are always written. Each setText on a watched field triggers afterTextChanged, which pushes
     * the value back to the presenter. A null model clears every field.
     */
    private void setUserRefundInfoView(@NonNull RefundInfoModel refundInfoModel) {
        if (!CheckUtils.isNull(refundInfoModel)) {
            if (!CheckUtils.isEmpty(refundInfoModel.expressCompany)) {
                editRefundCompany.setText(refundInfoModel.expressCompany);
            }
            if (!CheckUtils.isEmpty(refundInfoModel.expressNumber)) {
                editRefundNumber.setText(refundInfoModel.expressNumber);
            }
            editRefundName.setText(refundInfoModel.name);
            editRefundPhone.setText(refundInfoModel.phone);
            editRefundReason.setText(refundInfoModel.reason);
        } else {
            editRefundCompany.setText("");
            editRefundNumber.setText("");
            editRefundName.setText("");
            editRefundPhone.setText("");
            editRefundReason.setText("");
        }
    }

    /**
     * A null model shows the address-error string in place of the address and blanks the name and
     * phone.
     */
    private void setTargetInfoView(@NonNull RefundTargetInfoModel targetInfoModel) {
        if (!CheckUtils.isNull(targetInfoModel)) {
            txtRefundAddressContent.setText(targetInfoModel.address);
            txtRefundNameContent.setText(targetInfoModel.name);
            txtRefundPhoneContent.setText(targetInfoModel.phone);
        } else {
            txtRefundAddressContent.setText(R.string.txt_refund_address_error);
            txtRefundNameContent.setText("");
            txtRefundPhoneContent.setText("");
        }
    }

    @Override
    public void onErrorData(boolean isEmpty, String msg) {
        showToast(msg);
        setTargetInfoView(null);
        setUserRefundInfoView(null);
    }

    @Override
    public void setFloatButtonEnable(boolean isEnable) {
        txtFloatButton.setEnabled(isEnable);
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Delegates to SwipeRefreshUtils.delayedLoading instead of calling setRefreshing directly.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isLoading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_refund_info);
        txtFloatButton.setText(R.string.txt_float_action_save);
        // Stays disabled until the presenter's field check enables it after data loads.
        txtFloatButton.setEnabled(false);
        // Refresh by swipe gesture is turned off; the layout is used only to show the loading
        // spinner.
        swipeRefresh.setEnabled(false);
        // Reason is read-only here, which is why it gets no text watcher below.
        TextViewUtils.setUnEditable(editRefundReason);
        editRefundCompany.addTextChangedListener(new MyTextChangeListener(editRefundCompany));
        editRefundNumber.addTextChangedListener(new MyTextChangeListener(editRefundNumber));
        editRefundName.addTextChangedListener(new MyTextChangeListener(editRefundName));
        editRefundPhone.addTextChangedListener(new MyTextChangeListener(editRefundPhone));
    }

    @Override
    public void initView() {
        presenter.initData();
    }

    /**
     * One watcher class serves all four fields; afterTextChanged compares the watched EditText by
     * identity against the bound fields to pick the presenter setter. A field matching none of
     * them is ignored.
     */
    private class MyTextChangeListener implements TextWatcher {

        EditText editText;

        public MyTextChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            // The full current text is sent on every change, not the changed range, so the
            // presenter's model always holds the whole field value.
            String text = s.toString();
            if (editText == editRefundCompany) {
                presenter.toChangeExpressCompany(text);
            } else if (editText == editRefundNumber) {
                presenter.toChangeExpressNumber(text);
            } else if (editText == editRefundName) {
                presenter.toChangeName(text);
            } else if (editText == editRefundPhone) {
                presenter.toChangePhone(text);
            }
        }
    }

    /**
     * Save click; the presenter checks the model, disables the button and submits.
     */
    @OnClick(R.id.txt_float_button)
    public void onClick() {
        presenter.toModify();
    }
}
