package com.ralnodor.youji.presenter.wallet;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

/**
 * Contract between the withdrawal screen and its presenter.
 */
public interface WalletWithdrawalContract {

    interface View extends BaseView<Presenter> {

        /**
         * @param maxAmount wallet balance in cents, the most that can be withdrawn
         */
        void onInitData(int maxAmount);

        /**
         * The presenter also turns the button off while a withdrawal request runs, and back on
         * when it ends.
         */
        void setFloatButton(boolean isEnable);

        /**
         * Tells the user that no pay password is set yet.
         */
        void onShowSetPayPadDialog();

        /**
         * Asks the user to confirm the withdrawal; confirming calls toDialogConfirm.
         */
        void onShowConfirmDialog();
    }

    interface Presenter extends BasePresenter {

        /**
         * Called on every edit so the view can enable the confirm button only when all four fields
         * are filled.
         */
        void toInputChange(CharSequence account, CharSequence name, CharSequence amount, CharSequence password);

        /**
         * @param amount the amount in yuan, as typed
         */
        void toConfirm(String account, String name, String amount, String password);

        /**
         * Sends the input stored by the last accepted toConfirm, so it must not run before one has
         * passed.
         */
        void toDialogConfirm();
    }
}
