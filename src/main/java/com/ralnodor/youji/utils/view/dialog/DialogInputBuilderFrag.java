/*
 * Shows an input dialog with one or more text fields chosen by style, validates what was typed and
 * returns the entries to a listener. DialogInputBuilder sets the field count, password mode, title
 * ids, per-field hints, a Regulator and an error message for its style, and passes itself to the
 * fragment constructor. onCreateView inflates one EditText per field into the input group. On
 * confirm each trimmed entry is checked by the Regulator, and the first failure shows a toast and
 * keeps the dialog open. None of this configuration is saved, so it lives only in the instance the
 * builder made.
 */
package com.ralnodor.youji.utils.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseDialogFrag;
import com.ralnodor.youji.utils.view.TextViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DialogInputBuilderFrag extends BaseDialogFrag {
    /**
     * Style codes for DialogInputBuilder; each selects a fixed field layout in build().
     */
    public static final int StylePay = 0;
    public static final int StyleNickName = 1;
    public static final int StyleInviteCode = 2;
    public static final int StyleAddAgent = 3;
    /**
     * Number of EditTexts created; inputHintResIds must hold at least this many ids, one hint per
     * field in order.
     */
    private int inputSize;
    private boolean isPassWord;
    private int titleResId;
    private int titleSubResId;
    private int[] inputHintResIds;
    private OnDialogConfirmBackListener onDialogConfirmBackListener;
    private OnDialogCancelBackListener onDialogCancelBackListener;
    /**
     * Checks each trimmed entry on confirm; build() sets it to a style-specific rule or the
     * default non-empty rule.
     */
    private Regulator regulator;
    @Nullable
    @BindView(R.id.layout_dialog_input_group)
    LinearLayout layoutDialogInputGroup;
    /**
     * Not bound by ButterKnife: built in onCreateView, with index i matching the field's position
     * in the input group and the index of its string passed to the confirm listener.
     */
    EditText[] editTexts;
    @Nullable
    @BindView(R.id.txt_dialog_title)
    TextView txtDialogTitle;
    @Nullable
    @BindView(R.id.txt_dialog_subtitle)
    TextView txtDialogSubtitle;
    @Nullable
    @BindView(R.id.txt_operation_cancel)
    TextView txtOperationCancel;
    @Nullable
    @BindView(R.id.txt_operation_confirm)
    TextView txtOperationConfirm;
    /**
     * Toast text shown when the Regulator rejects an entry.
     */
    int errorHintResId;

    /**
     * Used when the system recreates the fragment; fields stay at their defaults, so inputSize is
     * 0 and no fields are shown.
     */
    public DialogInputBuilderFrag() {
    }

    @SuppressLint("ValidFragment")
    public DialogInputBuilderFrag(@NonNull DialogInputBuilder dialogInputBuilder) {
        this.inputSize = dialogInputBuilder.inputSize;
        this.isPassWord = dialogInputBuilder.isPassWord;
        this.titleResId = dialogInputBuilder.titleResId;
        this.titleSubResId = dialogInputBuilder.titleSubResId;
        this.inputHintResIds = dialogInputBuilder.inputHintResIds;
        this.onDialogConfirmBackListener = dialogInputBuilder.onDialogConfirmBackListener;
        this.onDialogCancelBackListener = dialogInputBuilder.onDialogCancelBackListener;
        this.regulator = dialogInputBuilder.regulator;
        this.errorHintResId = dialogInputBuilder.errorHintResId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hint_full_input_single;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Titles are set only for non-zero ids, so a zero id leaves the layout's own text in
        // place.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (titleResId != 0) {
            txtDialogTitle.setText(titleResId);
        }
        if (titleSubResId != 0) {
            txtDialogSubtitle.setText(titleSubResId);
        }
        // For StyleAddAgent, inputSize is 2: two EditTexts get the nickname and phone hints and
        // are added in that order.
        if (inputSize > 0) {
            editTexts = new EditText[inputSize];
            for (int i = 0; i < inputSize; i++) {
                // Inflated with attachToRoot false so the EditText itself is returned and cast,
                // then added explicitly below.
                EditText editText = (EditText) inflater.inflate(R.layout.include_dialog_edit, layoutDialogInputGroup,
                        false);
                editText.setHint(inputHintResIds[i]);
                if (isPassWord) {
                    TextViewUtils.setPassWordType(editText);
                }
                editTexts[i] = editText;
                layoutDialogInputGroup.addView(editText);
            }
        }
        return rootView;
    }

    @OnClick({R.id.txt_operation_confirm, R.id.txt_operation_cancel})
    public void onOperateClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.txt_operation_confirm:
                if (onDialogConfirmBackListener != null) {
                    // Example with StyleInviteCode: "  abc123 " trims to "abc123", six characters,
                    // which fails the eight-character rule, shows the invite error toast and
                    // returns with the dialog still open.
                    String[] strings = new String[inputSize];
                    for (int i = 0; i < inputSize; i++) {
                        String content = editTexts[i].getText().toString().trim();
                        if (!regulator.regulate(content)) {
                            showToast(errorHintResId);
                            return;
                        }
                        strings[i] = content;
                    }
                    // Dismisses before calling back; the listener receives one string per field,
                    // in field order.
                    dismiss();
                    onDialogConfirmBackListener.onConfirm(strings);
                } else {
                    // With no confirm listener the entries are neither read nor validated.
                    dismiss();
                }
                break;
            case R.id.txt_operation_cancel:
                if (onDialogCancelBackListener != null) {
                    onDialogCancelBackListener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Returns true when an entry is acceptable; the value passed in is already trimmed.
     */
    public interface Regulator {
        boolean regulate(CharSequence str);
    }

    public interface OnDialogConfirmBackListener {
        /**
         * Receives one trimmed string per input field, in the order the fields appear.
         */
        void onConfirm(String... type);
    }

    public interface OnDialogCancelBackListener {
        void onCancel();
    }

    /**
     * Configures a DialogInputBuilderFrag; the style is fixed at construction and build() fills in
     * everything it implies.
     */
    public static class DialogInputBuilder {
        private int inputSize;
        private int[] inputHintResIds;
        private boolean isPassWord = false;
        private int titleResId;
        private int titleSubResId;
        OnDialogConfirmBackListener onDialogConfirmBackListener;
        OnDialogCancelBackListener onDialogCancelBackListener;
        private int style;
        private Regulator regulator;
        int errorHintResId;

        public DialogInputBuilder(@Style int style) {
            this.style = style;
        }

        @NonNull
        public DialogInputBuilderFrag build() {
            // A style outside the known codes sets nothing here, so inputSize stays 0 and the
            // dialog shows no fields.
            switch (style) {
                case StylePay:
                    this.inputSize = 1;
                    this.isPassWord = true;
                    titleResId = R.string.txt_dialog_wallet_title;
                    titleSubResId = R.string.txt_dialog_wallet_title_sub;
                    inputHintResIds = new int[inputSize];
                    inputHintResIds[0] = R.string.txt_dialog_wallet_hint;
                    break;
                case StyleNickName:
                    this.inputSize = 1;
                    this.isPassWord = false;
                    titleResId = R.string.txt_dialog_nickname_title;
                    titleSubResId = R.string.txt_dialog_nickname_title_sub;
                    inputHintResIds = new int[inputSize];
                    inputHintResIds[0] = R.string.txt_dialog_nickname_hint;
                    break;
                case StyleInviteCode:
                    this.inputSize = 1;
                    this.isPassWord = false;
                    titleResId = R.string.txt_dialog_invite_title;
                    titleSubResId = R.string.txt_dialog_invite_title_sub;
                    inputHintResIds = new int[inputSize];
                    inputHintResIds[0] = R.string.txt_dialog_invite_hint;
                    errorHintResId = R.string.txt_dialog_invite_error_hint;
                    // Invite codes need at least 8 characters after trimming: "12345678" passes,
                    // "1234567" fails.
                    regulator = new Regulator() {
                        @Override
                        public boolean regulate(@NonNull CharSequence str) {
                            return !(CheckUtils.isEmpty(str) || str.length() < 8);
                        }
                    };
                    break;
                case StyleAddAgent:
                    this.inputSize = 2;
                    this.isPassWord = false;
                    titleResId = R.string.txt_dialog_agent_title;
                    titleSubResId = R.string.txt_dialog_agent_title_sub;
                    inputHintResIds = new int[inputSize];
                    inputHintResIds[0] = R.string.txt_dialog_agent_nickname_hint;
                    inputHintResIds[1] = R.string.txt_dialog_agent_phone_hint;
                    break;
            }
            // Styles that set no Regulator get the default non-empty check, so regulator is
            // non-null in any fragment made by build().
            if (regulator == null) {
                regulator = getDefaultRegulator();
            }
            // Styles without their own error text fall back to the generic empty-input hint.
            if (errorHintResId <= 0) {
                errorHintResId = R.string.txt_dialog_hint_empty;
            }
            return new DialogInputBuilderFrag(this);
        }

        @NonNull
        public DialogInputBuilder setConfirmListener(OnDialogConfirmBackListener listener) {
            this.onDialogConfirmBackListener = listener;
            return this;
        }

        @NonNull
        public static Regulator getDefaultRegulator() {
            return new Regulator() {
                @Override
                public boolean regulate(CharSequence str) {
                    return !CheckUtils.isEmpty(str);
                }
            };
        }
    }

    /**
     * Source-retention IntDef: lint checks the builder constructor's argument, and nothing remains
     * at runtime.
     */
    @IntDef({StylePay, StyleNickName, StyleInviteCode, StyleAddAgent})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }
}
