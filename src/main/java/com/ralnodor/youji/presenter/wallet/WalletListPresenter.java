package com.ralnodor.youji.presenter.wallet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.data.event.init.InitWalletWithdrawalEvent;
import com.ralnodor.youji.data.event.result.ResultWalletWithdrawSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.UserInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the wallet records page by page through the page cache helper, fetching the wallet summary
 * before each page.
 */
public class WalletListPresenter extends BasePresenterEventImp<InitWalletListEvent, WalletListContract.View> implements PageCacheRequestAble<WalletModel>, WalletListContract.Presenter {

    /**
     * Summary from the last successful fetch, null until the first one; a failed later fetch
     * leaves the earlier value in place.
     */
    private WalletInfoModel walletInfoModel;
    /**
     * The helper calls back into this presenter through onRequest, onSuccess, onFailed, onEnd,
     * onEmpty and onFinished.
     */
    private PageCacheRequestHelper<WalletModel> pageCacheRequestHelper = new PageCacheRequestHelper<>(this);

    public WalletListPresenter(WalletListContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitWalletListEvent event) {
        super.onEvent(event);
        // A null event only reaches the base class; no load starts for it.
        if (event != null) {
            initData();
        }
    }

    /**
     * A withdrawal changed the balance and added a record, so the list reloads; the event is
     * removed first so the sticky copy is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ResultWalletWithdrawSuccessEvent event) {
        removeOtherEvent(event);
        initData();
    }

    @Override
    public void initData() {
        view.onLoading(true);
        // The page is reset before the request, so a refresh always starts at the first page.
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void appendData() {
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void toWithdraw() {
        // The cached user info is what setting the pay password updates.
        UserInfoModel userInfoModel = envManager.getUserInfoEnvModel();
        if (userInfoModel != null && Boolean.TRUE.equals(userInfoModel.isSetWalletPayPwd)) {
            // Posted sticky before navigating, so the withdrawal presenter receives it when it
            // subscribes.
            eventBus.postSticky(new InitWalletWithdrawalEvent());
            view.onNavigation(30);
        } else {
            view.onShowDialogPaySetHint();
        }
    }

    @Override
    public void toSetPayPwd() {
        eventBus.postSticky(new InitModificationPwdEvent(1));
        view.onNavigation(26);
    }

    @Override
    public void onRequest(final boolean isRequestCache, final int page, final int perpage, @NonNull final CallbackWithList<WalletModel> callbackWithList) {
        // The wallet summary is loaded first, then the record page
        envManager.walletManager.fetchWallInfoModel(new CallbackWithModel<WalletInfoModel>() {
            @Override
            public void success(WalletInfoModel result) {
                walletInfoModel = result;
                // The summary is stored before the record fetch, so onSuccess and onEmpty for this
                // request see it. The same cache flag and page values are passed through
                // unchanged.
                envManager.walletManager.fetchWalletModelList(isRequestCache, page, perpage, callbackWithList);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                // A summary failure fails the whole page, so no records are requested.
                callbackWithList.failure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<WalletModel> result, Object... extra) {
        // The first page replaces the list and header; later pages are appended below the existing
        // records.
        if (isStartPage) {
            view.onInitData(walletInfoModel, result);
        } else {
            view.onAppendData(result);
        }
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Cache misses are ignored; a network failure on the start page with no cache replaces the
        // list, other failures only show a toast.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                view.onDataError(true, msg);
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {
        // The message and the cache flag are ignored; the footer is only marked finished.
        view.onDataEnd(true);
    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        // Without any summary the empty hint replaces the whole list, header included.
        if (!CheckUtils.isNull(walletInfoModel)) {
            view.onInitEmptyListData(walletInfoModel, msg);
        } else {
            view.onDataError(false, msg);
        }
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Only a network result closes the loading indicator; a cache result leaves it running.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }
}
