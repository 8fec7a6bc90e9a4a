/*
 * Screen where the user picks a refund reason and enters a contact name and phone, then submits
 * through RefundApplyPresenter. The reason field can't be typed into; tapping it opens a
 * single-choice dialog built from the refund_choice array. One shared text watcher on all three
 * fields, plus a first call in onCreate, keeps the submit button in step with the presenter's rule
 * that every field must be filled.
 */
package com.ralnodor.youji.presenter.refund;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;

@Route
public class RefundApplyViewAty extends BaseViewActivityImp<RefundApplyContract.Presenter>
        implements RefundApplyContract.View {

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.edit_refund_reason)
    EditText editRefundReason;

    @Nullable
    @BindView(R.id.edit_refund_name)
    EditText editRefundName;

    @Nullable
    @BindView(R.id.edit_refund_phone)
    EditText editRefundPhone;

    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;

    @Nullable
    @BindView(R.id.layout_float_root)
    LinearLayout layoutFloatRoot;

    /**
     * Loaded from the refund_choice text array resource; DefaultChoice indexes into it.
     */
    @BindArray(R.array.refund_choice)
    CharSequence[] ChoiceData;

    private static final int DefaultChoice = 0;

    /**
     * The item most recently tapped in the dialog. It is copied into the reason field only on
     * confirm, so closing the dialog any other way leaves the field as it was.
     */
    private CharSequence choice;

    private AlertDialog alertDialog;

    @Override
    @NonNull
    public RefundApplyContract.Presenter getPresenter() {
        return new RefundApplyPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_apply_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txtToolbarTitle.setText(R.string.title_activity_refund_apply);
        txtFloatButton.setText(R.string.txt_float_action_apply);

        TextViewUtils.setUnEditable(editRefundReason);
        TextWatcher textWatcher = new MyTextChangeListener();
        editRefundReason.addTextChangedListener(textWatcher);
        editRefundName.addTextChangedListener(textWatcher);
        editRefundPhone.addTextChangedListener(textWatcher);
        initDialog();
        // Sets the button state once for the starting field contents, before the user has typed
        // anything.
        presenter.toInputChange(editRefundReason.getText(), editRefundName.getText(), editRefundPhone.getText());

    }

    /**
     * The dialog is built once and reused, so the radio selection and choice keep the last tapped
     * item between openings instead of going back to the first entry.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint_refund_reason);
        choice = ChoiceData[DefaultChoice];
        builder.setSingleChoiceItems(ChoiceData, DefaultChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice = ChoiceData[which];
            }
        });
        builder.setPositiveButton(R.string.txt_operation_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting the text fires the shared text watcher, which updates the button state.
                editRefundReason.setText(choice);
            }
        });
        alertDialog = builder.create();
    }


    @Override
    public void initData(String defaultName, String defaultPhone) {
        editRefundName.setText(defaultName);
        editRefundPhone.setText(defaultPhone);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        txtFloatButton.setEnabled(enable);
    }

    @OnClick(R.id.edit_refund_reason)
    public void onEditClick() {
        alertDialog.show();
    }

    @OnClick(R.id.txt_float_button)
    public void onClick(View view) {
        presenter.toApply(editRefundReason.getText().toString(), editRefundName.getText().toString(), editRefundPhone.getText().toString());
    }

    private class MyTextChangeListener extends TextWatcherSimpleAdapter {
        @Override
        public void afterTextChanged(Editable s) {
            // Skips the update if no presenter is set yet when a text change arrives.
            if (presenter != null) {
                presenter.toInputChange(editRefundReason.getText(), editRefundName.getText(), editRefundPhone.getText());
            }
        }
    }
}
