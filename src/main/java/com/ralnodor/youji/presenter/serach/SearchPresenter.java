/*
 * Drives the search screen by paging the current user's saved search keys from the local database
 * through a page request helper. Searches are saved to history before the market search screen is
 * opened. initData resolves the user id and restarts paging at the first page. appendData only
 * asks for the next page, so initData must run first to set userId.
 */
package com.ralnodor.youji.presenter.serach;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageRequestAble;
import com.ralnodor.commonality.requester.page.PageRequestHelper;
import com.ralnodor.youji.base.BasePresenterImp;
import com.ralnodor.youji.data.event.init.InitMarketEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;

import java.util.List;

public class SearchPresenter extends BasePresenterImp<SearchContract.View>
        implements PageRequestAble<String>,
        SearchContract.Presenter {
    private PageRequestHelper<String> pageRequestHelper;

    /**
     * An empty id is used when no user model is loaded, so history reads and writes still run with
     * an empty id.
     */
    private String userId = "";

    public SearchPresenter(SearchContract.View view,
                           EnvManager envManager) {
        super(view, envManager);

        pageRequestHelper = new PageRequestHelper<>(this);
    }

    @Override
    public void initData() {
        view.onLoading(true);

        if (!envManager.isEmptyUserModel()) {
            userId = envManager.getUserId();
        } else {
            userId = "";
        }

        // Reset before requesting so a reload starts from the first page instead of continuing
        // after the last one loaded.
        pageRequestHelper.resetPage();
        pageRequestHelper.requestPage();
    }

    @Override
    public void appendData() {
        pageRequestHelper.requestPage();
    }

    @Override
    public void toClearHistory() {
        envManager.dbManager.removeAllSearchHistory(userId);
        // The cleared list is shown by reporting the empty-data state, with no message.
        view.onErrorData(true, null);
    }

    @Override
    public void toSearchByInput(String key) {
        envManager.dbManager.saveOrUpdateSearchHistory(userId, key);

        // Posted sticky before navigating so the market screen can read the key after it starts.
        // This screen then finishes itself.
        eventBus.postSticky(new InitMarketEvent(key));
        view.onNavigation(7);
        view.onFinish();
    }

    @Override
    public void toSearchByHistory(String key) {
        // The chosen key is put into the view's input first, then handled exactly like a typed
        // search, which also moves it up in history.
        view.onSearchKey(key);
        toSearchByInput(key);
    }

    @Override
    public void onRequest(int page, int perPage, @NonNull CallbackWithList<String> callbackWithList) {
        // The helper supplies the page and page size, and the database passes results straight
        // back to the helper's callback.
        envManager.dbManager.fetchUserHistory(userId, page, perPage, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, List<String> result, Object... extra) {
        view.onInitData(isStartPage,result);
    }

    @Override
    public void onFailed(boolean isStartPage, int code, String msg) {
        view.onErrorData(false, msg);
    }

    @Override
    public void onEnd(String msg) {

    }

    @Override
    public void onEmpty(String msg) {
        // An empty history shows the empty state with the helper's message. A failed request uses
        // isEmptyData false instead.
        view.onErrorData(true, msg);
    }

    @Override
    public void onFinished() {
        view.onLoading(false);
    }
}
