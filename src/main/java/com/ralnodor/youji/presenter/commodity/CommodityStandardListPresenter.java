/*
 * Loads the commodity standard list for CommodityStandardListContract.View through a
 * PageCacheRequestHelper. The helper calls back into onRequest and reports results through the
 * PageCacheRequestAble callbacks. A load starts from initData, called either by the view or when a
 * sticky InitCommodityStandardListEvent arrives on the main thread. Successful and empty results
 * reach the view whether they come from cache or network. Failures and closing the loading
 * indicator react only to network responses.
 */
package com.ralnodor.youji.presenter.commodity;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitCommodityStandardListEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityStandardListPresenter extends BasePresenterEventImp<InitCommodityStandardListEvent, CommodityStandardListContract.View> implements PageCacheRequestAble<CommodityStandardModel>, CommodityStandardListContract.Presenter {

    /**
     * Created with this presenter as its callback target, so it drives onRequest and the result
     * methods below.
     */
    private PageCacheRequestHelper<CommodityStandardModel> pageCacheRequestHelper = new PageCacheRequestHelper<>(this);

    public CommodityStandardListPresenter(CommodityStandardListContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData() {
        // Resetting first makes every load, including a pull-to-refresh, start again from the
        // first page.
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(InitCommodityStandardListEvent event) {
        super.onEvent(event);
        initData();
    }

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<CommodityStandardModel> callbackWithList) {
        // page and perpage are not used; the market manager is asked for the whole list, and
        // isRequestCache is passed straight through.
        envManager.marketManager.fetchMarkerStandardListModel(isRequestCache, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<CommodityStandardModel> result, Object... extra) {
        view.onInitData(result);
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Cache failures stay silent. A network failure on the first page with no cached data
        // replaces the list with the network error row; otherwise the shown data stays and only a
        // toast appears.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                view.onErrorDate(false, msg);
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {

    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        // The empty hint is shown whether the empty result came from cache or from network.
        view.onErrorDate(true, msg);
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Only the network pass closes the refresh spinner, so a fast cache answer does not hide
        // it early.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }
}
