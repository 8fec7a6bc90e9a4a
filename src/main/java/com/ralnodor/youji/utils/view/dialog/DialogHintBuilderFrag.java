/*
 * Shows a confirm/cancel hint dialog whose title and subtitle come either from a preset style or
 * from caller strings. DialogHintBuilder maps its style to string resource ids in build() and
 * passes itself to the fragment constructor, which copies the listeners, button mode and
 * button-text ids. onAttach then turns the builder's strings or ids into text. onSaveInstanceState
 * stores that text with the button settings, and onCreateView reads it back when no builder is
 * held, before filling the views. A click on either button runs the matching listener, when one is
 * set, and then dismisses the dialog.
 */
package com.ralnodor.youji.utils.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseDialogFrag;
import com.ralnodor.youji.utils.view.TextViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Confirm/cancel dialog built only through DialogHintBuilder; the no-arg constructor leaves
 * builder null, so an instance the system recreates restores its strings from saved state.
 */
public class DialogHintBuilderFrag extends BaseDialogFrag {
    /**
     * Resource id 0 is the "no string" marker, used for styles without a subtitle and for the
     * custom style.
     */
    private static final int EmptyResId = 0;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onCreateView; a key
     * changed in one place must change in the other, or restored values fall back to null, false
     * or 0.
     */
    private static final String KeyTitle = "dialog_hint_title";
    private static final String KeyTitleSub = "dialog_hint_title_sub";
    private static final String KeySingleButton = "dialog_hint_single_button";
    private static final String KeyCancelResId = "dialog_hint_cancel_res_id";
    private static final String KeyConfirmResId = "dialog_hint_confirm_res_id";
    /**
     * Style codes accepted by DialogHintBuilder; each non-custom code picks a fixed title and
     * subtitle pair in build().
     */
    public static final int StyleCustom = 0;
    public static final int StyleOrderCancel = 1;
    public static final int StyleOrderConfirm = 2;
    public static final int StyleOrderCancelRefund = 3;
    public static final int StyleWalletWithdrawal = 4;
    public static final int StyleWalletNotSetPwd = 5;
    public static final int StyleRefundCancel = 6;
    public static final int StyleLogout = 7;
    public static final int StyleClearCache = 8;
    public static final int StyleInviteCodeError = 9;
    public static final int StyleWalletPayPwdSet = 10;
    public static final int StyleAddressDelete = 11;
    public static final int StyleAgencySuccess = 12;
    public static final int StyleOrderDemand = 13;

    /**
     * Resolved title and subtitle text, filled in onAttach from the builder or read back from
     * saved state; a null or empty subtitle hides the subtitle view.
     */
    private String titleString;
    private String titleSubString;
    /**
     * When true, onCreateView hides the cancel view, so only confirm is shown.
     */
    private boolean isSingleButton = false;
    /**
     * Non-null only when made through the builder constructor; onAttach and onCreateView check it
     * to choose between resolving strings and restoring them.
     */
    private DialogHintBuilder builder;
    /**
     * Listeners are not written to saved state, so after recreation they are null and the buttons
     * only dismiss.
     */
    private OnDialogConfirmBackListener onDialogConfirmBackListener;
    private OnDialogCancelBackListener onDialogCancelBackListener;
    /**
     * Filled by the ButterKnife binding while super.onCreateView runs; onCreateView then uses them
     * without null checks.
     */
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
     * String resource ids for the button labels, taken from the builder and kept across recreation
     * as ints.
     */
    int cancelTextResId;
    int confirmTextResId;

    /**
     * Used when the system recreates the fragment; the fields keep their defaults until
     * onCreateView reads saved state.
     */
    public DialogHintBuilderFrag() {
    }

    /**
     * Holds the builder in a field rather than arguments, so its listeners live only as long as
     * this instance; strings and button settings are kept in saved state.
     */
    @SuppressLint("ValidFragment")
    public DialogHintBuilderFrag(@NonNull DialogHintBuilder builder) {
        this.builder = builder;
        // Title text is not resolved here: getString needs an attached context, so
        // loadStringByBuild waits for onAttach.
        this.onDialogConfirmBackListener = builder.onDialogConfirmBackListener;
        this.onDialogCancelBackListener = builder.onDialogCancelBackListener;
        this.isSingleButton = builder.isSingleButton;
        this.cancelTextResId = builder.cancelTextResId;
        this.confirmTextResId = builder.confirmTextResId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated instance has no builder; its text is restored in onCreateView instead.
        if (builder != null) {
            loadStringByBuild(builder);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the resolved text rather than the builder's resource ids, so a custom title
        // survives recreation the same way a preset one does.
        outState.putString(KeyTitle, titleString);
        outState.putString(KeyTitleSub, titleSubString);
        outState.putBoolean(KeySingleButton, isSingleButton);
        outState.putInt(KeyCancelResId, cancelTextResId);
        outState.putInt(KeyConfirmResId, confirmTextResId);
    }

    /**
     * An explicit string wins over a resource id. For StyleLogout with no strings set, the title
     * becomes getString(txt_dialog_logout_title); for StyleCustom, build() already required both
     * strings, so they are used as given.
     */
    private void loadStringByBuild(DialogHintBuilder builder) {
        if (!CheckUtils.isEmpty(builder.titleString)) {
            this.titleString = builder.titleString;
        } else if (TextViewUtils.checkStringResId(builder.titleResId)) {
            this.titleString = getString(builder.titleResId);
        } else {
            // The title is required: with neither a string nor a usable id, onAttach fails with
            // IllegalArgumentException.
            throw new IllegalArgumentException("没有正确的配置标题数据：String和resI的都为空");
        }

        if (!CheckUtils.isEmpty(builder.titleSubString)) {
            this.titleSubString = builder.titleSubString;
        } else if (TextViewUtils.checkStringResId(builder.titleSubResId)) {
            this.titleSubString = getString(builder.titleSubResId);
        } else {
            // The subtitle is optional; null here makes onCreateView hide its view.
            this.titleSubString = null;
        }
    }

    @Override
    protected int getLayoutId() {
        // DialogInputBuilderFrag inflates this same layout.
        return R.layout.dialog_hint_full_input_single;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores before super.onCreateView so the fields are ready when the views are filled
        // below; an instance still holding its builder keeps the values it already has.
        if (builder == null && savedInstanceState != null) {
            titleString = savedInstanceState.getString(KeyTitle);
            titleSubString = savedInstanceState.getString(KeyTitleSub);
            isSingleButton = savedInstanceState.getBoolean(KeySingleButton);
            cancelTextResId = savedInstanceState.getInt(KeyCancelResId);
            confirmTextResId = savedInstanceState.getInt(KeyConfirmResId);
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        txtDialogTitle.setText(titleString);
        // An empty subtitle is removed with GONE so it takes no space; the other branch sets
        // VISIBLE explicitly.
        if (CheckUtils.isEmpty(titleSubString)) {
            txtDialogSubtitle.setVisibility(View.GONE);
        } else {
            txtDialogSubtitle.setText(titleSubString);
            txtDialogSubtitle.setVisibility(View.VISIBLE);
        }

        // Label ids default to the builder's cancel and confirm strings; StyleWalletPayPwdSet
        // replaces the confirm label.
        TextViewUtils.setTextToView(txtOperationCancel, cancelTextResId);
        TextViewUtils.setTextToView(txtOperationConfirm, confirmTextResId);
        // Only the cancel view is hidden in single-button mode; confirm stays as the one action.
        if (isSingleButton) {
            txtOperationCancel.setVisibility(View.GONE);
        }
        return rootView;
    }

    @OnClick({R.id.txt_operation_cancel, R.id.txt_operation_confirm})
    public void onOperateClick(@NonNull View view) {
        // The listener runs before dismiss(), while the dialog is still showing; an id matching
        // neither case does nothing.
        switch (view.getId()) {
            case R.id.txt_operation_confirm:
                if (onDialogConfirmBackListener != null) {
                    onDialogConfirmBackListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.txt_operation_cancel:
                if (onDialogCancelBackListener != null) {
                    onDialogCancelBackListener.onCancel();
                }
                dismiss();
                break;
        }
    }

    public interface OnDialogConfirmBackListener {
        void onConfirm();
    }

    public interface OnDialogCancelBackListener {
        void onCancel();
    }

    /**
     * Configures a DialogHintBuilderFrag: the style is fixed at construction, setters return this
     * for chaining, and build() sets the resource ids and creates the fragment.
     */
    public static class DialogHintBuilder {
        OnDialogConfirmBackListener onDialogConfirmBackListener;
        OnDialogCancelBackListener onDialogCancelBackListener;
        private boolean isSingleButton = false;
        /**
         * Default button labels; build() overrides the confirm label only for
         * StyleWalletPayPwdSet.
         */
        int cancelTextResId = R.string.txt_operation_cancel;
        int confirmTextResId = R.string.txt_operation_confirm;
        private
        @Style
        int style;
        /**
         * Set by build() from the style; 0 means no resource.
         */
        private int titleResId;
        private int titleSubResId;
        /**
         * Caller-supplied text that takes priority over the style's resource ids in
         * loadStringByBuild.
         */
        private String titleString;
        private String titleSubString;

        public DialogHintBuilder(@Style int style) {
            this.style = style;
        }

        @NonNull
        public DialogHintBuilderFrag build() {
            // A style value outside the known codes matches no case, leaving both ids at 0, so
            // only caller strings can supply the title.
            switch (style) {
                case StyleOrderCancel:
                    titleResId = R.string.txt_dialog_order_cancel_title;
                    titleSubResId = R.string.txt_dialog_order_cancel_title_sub;
                    break;
                case StyleOrderConfirm:
                    titleResId = R.string.txt_dialog_order_confirm_title;
                    titleSubResId = R.string.txt_dialog_order_confirm_title_sub;
                    break;
                case StyleOrderCancelRefund:
                    titleResId = R.string.txt_dialog_order_cancel_refund_title;
                    titleSubResId = R.string.txt_dialog_order_cancel_refund_title_sub;
                    break;
                case StyleWalletWithdrawal:
                    titleResId = R.string.txt_dialog_wallet_withdrawal_title;
                    titleSubResId = R.string.txt_dialog_wallet_withdrawal_title_sub;
                    break;
                case StyleWalletNotSetPwd:
                    titleResId = R.string.txt_dialog_wallet_not_set_pwd_title;
                    titleSubResId = R.string.txt_dialog_wallet_not_set_pwd_title_sub;
                    break;
                case StyleRefundCancel:
                    titleResId = R.string.txt_dialog_refund_cancel_title;
                    titleSubResId = R.string.txt_dialog_refund_cancel_title_sub;
                    break;
                case StyleLogout:
                    titleResId = R.string.txt_dialog_logout_title;
                    titleSubResId = R.string.txt_dialog_logout_title_sub;
                    break;
                case StyleClearCache:
                    titleResId = R.string.txt_dialog_clear_cache_title;
                    titleSubResId = R.string.txt_dialog_clear_cache_title_sub;
                    break;
                case StyleInviteCodeError:
                    titleResId = R.string.txt_dialog_invite_error_title;
                    titleSubResId = R.string.txt_dialog_invite_error_title_sub;
                    break;
                // This style sets no subtitle resource.
                case StyleAddressDelete:
                    titleResId = R.string.txt_dialog_address_delete_title;
                    titleSubResId = EmptyResId;
                    break;
                case StyleWalletPayPwdSet:
                    titleResId = R.string.txt_dialog_pay_set_title;
                    titleSubResId = R.string.txt_dialog_pay_set_title_sub;
                    // The only style that changes a button label.
                    confirmTextResId = R.string.txt_dialog_pay_set_operate_confirm;
                    break;
                case StyleAgencySuccess:
                    titleResId = R.string.txt_dialog_agency_success_title;
                    titleSubResId = R.string.txt_dialog_agency_success_title_sub;
                    break;
                case StyleOrderDemand:
                    titleResId = R.string.txt_dialog_order_demand_title;
                    titleSubResId = R.string.txt_dialog_order_demand_title_sub;
                    break;
                // The custom style clears both ids, so its text can only come from the strings;
                // both must be non-empty or build() throws IllegalArgumentException before any
                // fragment exists.
                case StyleCustom:
                    this.titleResId = EmptyResId;
                    this.titleSubResId = EmptyResId;
                    if (CheckUtils.isEmpty(titleString) || CheckUtils.isEmpty(titleSubString)) {
                        throw new IllegalArgumentException("错误的自定义弹框配置，自定义的title和subTitle不能为空");
                    }
                    break;
            }
            // Each call creates a new fragment that shares this builder's listeners.
            return new DialogHintBuilderFrag(this);
        }

        @NonNull
        public DialogHintBuilder setConfirmListener(OnDialogConfirmBackListener listener) {
            this.onDialogConfirmBackListener = listener;
            return this;
        }

        @NonNull
        public DialogHintBuilder setSingleButton() {
            this.isSingleButton = true;
            return this;
        }

        @NonNull
        public DialogHintBuilder setTitleString(String title) {
            this.titleString = title;
            return this;
        }

        @NonNull
        public DialogHintBuilder setTitleSubString(String titleSub) {
            this.titleSubString = titleSub;
            return this;
        }
    }

    /**
     * Source-retention IntDef: lint checks the style argument of the builder constructor, and
     * nothing remains at runtime.
     */
    @IntDef({StyleCustom, StyleOrderCancel, StyleOrderConfirm, StyleOrderCancelRefund, StyleWalletWithdrawal,
            StyleWalletNotSetPwd, StyleRefundCancel, StyleLogout, StyleClearCache, StyleInviteCodeError, StyleWalletPayPwdSet,
            StyleAddressDelete, StyleAgencySuccess, StyleOrderDemand})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }
}
