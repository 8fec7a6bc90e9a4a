/*
 * Drives a paged commodity list. The search key, sort order and optional price range are kept as
 * fields and passed to envManager.marketManager.fetchMarketList on every page request. Each user
 * action changes one of these fields and refreshes the matching sort or filter indicator. It then
 * calls initData, which resets paging and requests the first page through pageCacheRequestHelper.
 * The helper calls back onRequest to fetch, and onSuccess, onFailed, onEmpty, onEnd and onFinished
 * to report. A sticky InitMarketEvent, handled on the main thread, starts the first load and may
 * supply an initial key.
 */
package com.ralnodor.youji.presenter.commodity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitMarketEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityListPresenter extends BasePresenterEventImp<InitMarketEvent, CommodityListContract.View> implements PageCacheRequestAble<CommoditySummaryModel>, CommodityListContract.Presenter {
    /**
     * Starts as TIME_DESC so the first load uses the default order; only Sort constants are
     * assigned to it.
     */
    @NonNull
    private String sort = Sort.TIME_DESC;
    /**
     * Null means no bound on that side; with both null no price filter is applied.
     */
    @Nullable
    private Integer priceMax, priceMin;
    private PageCacheRequestHelper<CommoditySummaryModel> pageCacheRequestHelper = new PageCacheRequestHelper<>(this);
    /**
     * Search key, null until a search or an event sets it.
     */
    private String key;

    public CommodityListPresenter(CommodityListContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData() {
        view.onLoading(true);
        // Reset before requesting so the fetch starts again from the first page instead of
        // continuing after the last one fetched.
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void appendData() {
        // No reset here, so the helper continues paging from where it left off.
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void toSearchByKey(String key) {
        // May be null, which the view sends when the search text is cleared.
        this.key = key;
        initData();
    }

    @Override
    public void toDetailMarket(String id) {
        // Posted sticky before navigating so the detail screen can still receive the id when it
        // subscribes afterwards.
        eventBus.postSticky(new InitMarketDetailEvent(id));
        view.onNavigation(9);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull InitMarketEvent event) {
        super.onEvent(event);
        // An empty key in the event leaves any earlier key in place; a non-empty one replaces it
        // and is echoed into the search box.
        if (!CheckUtils.isEmpty(event.key)) {
            key = event.key;
            view.onSearchKey(key);
        }
        initData();
        // Brings the sort indicators in line with the retained sort field.
        updateSortView(sort);
    }

    @Override
    public void clickSortDefault() {
        sort = Sort.TIME_DESC;
        updateSortView(sort);
        initData();
    }

    @Override
    public void clickSortPrice() {
        // Cycles price order. From the default time sort, or any other value, it goes to
        // PRICE_ASC, then each tap flips between PRICE_ASC and PRICE_DESC. For example: TIME_DESC,
        // tap gives PRICE_ASC, tap gives PRICE_DESC, tap gives PRICE_ASC.
        switch (sort) {
            case Sort.TIME_DESC: {
                sort = Sort.PRICE_ASC;
                break;
            }
            case Sort.PRICE_ASC: {
                sort = Sort.PRICE_DESC;
                break;
            }
            case Sort.PRICE_DESC: {
                sort = Sort.PRICE_ASC;
                break;
            }
            default: {
                sort = Sort.PRICE_ASC;
            }
        }
        updateSortView(sort);
        initData();
    }

    @Override
    public void clickFilterCancel() {
        // Reloads only when a bound was set, so cancelling with no active filter makes no request.
        if (priceMax != null || priceMin != null) {
            priceMin = priceMax = null;
            view.onOperationFilter(false);
            initData();
        }
    }

    @Override
    public void clickFilterConfirm(Integer max, Integer min) {
        // Reloads only when either bound differs from the current one; confirming the same max and
        // min again does nothing.
        if (!CheckUtils.equals(max, priceMax) || !CheckUtils.equals(min, priceMin)) {
            priceMax = max;
            priceMin = min;
            view.onOperationFilter(true);
            initData();
        }
    }

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<CommoditySummaryModel> callbackWithList) {
        // Each page request carries the current key, sort and price bounds, so a changed field
        // applies from the next request on.
        envManager.marketManager.fetchMarketList(isRequestCache, key, sort, priceMax, priceMin, page, perpage, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<CommoditySummaryModel> result, Object... extra) {
        // A start page replaces the list; later pages are appended to it.
        if (isStartPage) {
            view.onInitData(result);
        } else {
            view.onAppendData(result);
        }
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Cache-read failures are ignored. A network failure on the first page with no cached data
        // shows the error row; any other failure only shows a toast, keeping the rows already on
        // screen.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                view.onDateError(true, msg);
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {
        // Always passes true, so the footer switches to its finished state.
        view.onDataEnd(true);
    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        // false selects the empty-result row rather than the network error row.
        view.onDateError(false, msg);
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Only a finished network request closes the loading indicator opened by initData.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }

    private void updateSortView(String sort) {
        // Default sort activates the time button and clears the price button. Both price sorts
        // activate the price button, with selected set only for PRICE_DESC.
        switch (sort) {
            case Sort.TIME_DESC: {
                view.onSortDefault(true);
                view.onSortPrice(false, false);
                break;
            }
            case Sort.PRICE_ASC: {
                view.onSortDefault(false);
                view.onSortPrice(true, false);
                break;
            }
            case Sort.PRICE_DESC: {
                view.onSortDefault(false);
                view.onSortPrice(true, true);
                break;
            }
        }
    }

    /**
     * The annotation limits String values marked with it to these three constants for Android
     * lint; the strings themselves are what fetchMarketList receives.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Sort.TIME_DESC, Sort.PRICE_ASC, Sort.PRICE_DESC})
    public @interface Sort {
        String TIME_DESC = "time_desc";
        String PRICE_ASC = "price_asc";
        String PRICE_DESC = "price_desc";
    }
}
