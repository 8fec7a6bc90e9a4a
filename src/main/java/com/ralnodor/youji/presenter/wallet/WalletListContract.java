package com.ralnodor.youji.presenter.wallet;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletModel;

import java.util.List;

/**
 * Contract between the wallet screen and its presenter, which reports paged wallet records
 * together with the wallet summary.
 */
public interface WalletListContract {

    interface Presenter extends BasePresenter {

        /**
         * Restarts from the first page and shows the loading indicator; pull-to-refresh and a
         * finished withdrawal both land here.
         */
        void initData();

        /**
         * Requests the next page without resetting the page counter.
         */
        void appendData();

        /**
         * Opens the withdrawal, or asks for a pay password first when none is set.
         */
        void toWithdraw();

        void toSetPayPwd();
    }

    interface View extends BaseView<Presenter> {

        void onLoading(boolean isOpen);

        /**
         * Called for the first page with records, carrying the summary shown above the list.
         */
        void onInitData(WalletInfoModel infoModel, List<WalletModel> models);

        /**
         * Called when the first page comes back empty while the summary is known.
         */
        void onInitEmptyListData(WalletInfoModel infoModel, String msg);

        void onAppendData(List<WalletModel> models);

        /**
         * The presenter only ever passes true.
         */
        void onDataEnd(boolean isEnd);

        /**
         * isNetwork is true for a failed first page with no cache, and false for an empty page
         * when no summary was ever loaded.
         */
        void onDataError(boolean isNetwork, String msg);

        /**
         * Tells the user to set a pay password; confirming calls toSetPayPwd.
         */
        void onShowDialogPaySetHint();
    }
}
