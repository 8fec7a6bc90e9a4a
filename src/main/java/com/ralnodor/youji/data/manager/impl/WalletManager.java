/*
 * Declares the wallet calls: the summary, a paged list of wallet entries, and a withdrawal request
 * that carries the account, name, amount and password.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletModel;

public interface WalletManager {
    void fetchWallInfoModel(CallbackWithModel<WalletInfoModel> callback);

    /**
     * The implementation replaces a `page` of zero or less with 1, and a `perpage` of zero or less
     * with 30.
     */
    void fetchWalletModelList(boolean useCache, int page, int perpage,
                              CallbackWithList<WalletModel> callback);

    void operateWalletWithdraw(@NonNull final String account,
                               @NonNull final String name,
                               final int amount,
                               @NonNull final String pwd,
                               CallbackWithVoid callback);

}
