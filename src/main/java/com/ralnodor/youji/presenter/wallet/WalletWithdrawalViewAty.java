/*
 * Runs the wallet withdrawal form, where four text fields (account, name, amount, password) feed a
 * presenter that decides when the confirm button is enabled and what happens next. Every edit
 * sends the current contents of all four fields to presenter.toInputChange, and the presenter
 * answers through setFloatButton. Tapping the button sends the four strings to
 * presenter.toConfirm. The presenter can then call onShowConfirmDialog, whose confirm action goes
 * back to presenter.toDialogConfirm, or onShowSetPayPadDialog.
 */
package com.ralnodor.youji.presenter.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

@Route
public class WalletWithdrawalViewAty extends BaseViewActivityImp<WalletWithdrawalContract.Presenter> implements WalletWithdrawalContract.View {

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.edit_withdraw_account)
    EditText editWithdrawAccount;

    @Nullable
    @BindView(R.id.edit_withdraw_name)
    EditText editWithdrawName;

    @Nullable
    @BindView(R.id.edit_withdraw_amount)
    EditText editWithdrawAmount;

    @Nullable
    @BindView(R.id.edit_withdraw_password)
    EditText editWithdrawPassword;

    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;

    /**
     * Built once in onCreate and shown again on every onShowConfirmDialog call, so its confirm
     * listener is wired a single time.
     */
    private DialogHintBuilderFrag dialogFrag;

    @NonNull
    @Override
    public WalletWithdrawalContract.Presenter getPresenter() {
        // The presenter gets this view plus the shared EnvManager instance; the base class decides
        // when this is called.
        return new WalletWithdrawalPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_wallet_withdraw);
        // The button starts disabled and stays so until the presenter enables it through
        // setFloatButton.
        txtFloatButton.setEnabled(false);
        txtFloatButton.setText(R.string.txt_float_button_wallet_withdraw_confirm);

        dialogFrag = new DialogHintBuilderFrag.DialogHintBuilder(4)
                .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                    @Override
                    public void onConfirm() {
                        presenter.toDialogConfirm();
                    }
                })
                .build();

        // One watcher is shared by all four fields, so an edit to any of them re-sends all four
        // values, not just the changed one.
        TextWatcher textWatcher = new MyTextChangeListener();
        editWithdrawAccount.addTextChangedListener(textWatcher);
        editWithdrawName.addTextChangedListener(textWatcher);
        editWithdrawAmount.addTextChangedListener(textWatcher);
        editWithdrawPassword.addTextChangedListener(textWatcher);

        // An explicit first call sets the button state from whatever text the fields already hold,
        // since no edit has happened yet to trigger the watcher.
        presenter.toInputChange(editWithdrawAccount.getText(), editWithdrawName.getText(), editWithdrawAmount.getText(), editWithdrawPassword.getText());
    }

    @Override
    public void onInitData(int maxAmount) {
    }

    @Override
    public void setFloatButton(boolean isEnable) {
        txtFloatButton.setEnabled(isEnable);
    }

    @Override
    public void onShowSetPayPadDialog() {
        // Unlike the confirm dialog, a new dialog is built each time this is called.
        new DialogHintBuilderFrag.DialogHintBuilder(5).build().show(getSupportFragmentManager(), "");
    }

    @Override
    public void onShowConfirmDialog() {
        dialogFrag.show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.txt_float_button)
    public void onFloatClick() {
        // Sends plain String snapshots, while the watcher path passes the live Editable objects.
        presenter.toConfirm(editWithdrawAccount.getText().toString(), editWithdrawName.getText().toString(), editWithdrawAmount.getText().toString(), editWithdrawPassword.getText().toString());
    }

    private class MyTextChangeListener extends TextWatcherSimpleAdapter {
        @Override
        public void afterTextChanged(Editable s) {
            // Edits that arrive while presenter is still null are dropped instead of throwing, so
            // the button keeps its last state.
            if (presenter == null) {
                return;
            }
            presenter.toInputChange(editWithdrawAccount.getText(), editWithdrawName.getText(), editWithdrawAmount.getText(), editWithdrawPassword.getText());
        }
    }

}
