/*
 * Loads and presents the flash-sale screen by fetching banners and then the timed commodity lists
 * through a cache-aware request helper that calls back into onSuccess, onFailed, onEmpty and
 * onFinished. Each session returned by the server becomes one tab header plus one commodity list,
 * stored in two index-aligned lists. The view then gets banners, tabs and the chosen tab's items.
 * Later tab switches are served from those stored lists without a new request. Navigation actions
 * post a sticky event carrying the argument before asking the view to navigate.
 */
package com.ralnodor.youji.presenter.seckill;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.requester.model.ModelCacheRequestAble;
import com.ralnodor.commonality.requester.model.ModelCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.base.BasePresenterImp;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitWebEvent;
import com.ralnodor.youji.data.helper.HelperTime;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.commodity.CommodityIndexSeckillModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.commodity.CommodityTimeListModel;
import com.ralnodor.youji.data.model.seckill.TabTimeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeckillPresenter extends BasePresenterImp<SeckillContract.View>
        implements ModelCacheRequestAble<CommodityIndexSeckillModel>,
        SeckillContract.Presenter {

    /**
     * Built with this presenter as its callback target, so request results come back through
     * onRequest and the on* methods below.
     */
    private ModelCacheRequestHelper<CommodityIndexSeckillModel> modelCacheRequestHelper;

    /**
     * Starts empty rather than null so the empty checks in onEmpty work before any banner fetch
     * succeeds.
     */
    private List<BannerModel> bannerModels = Collections.emptyList();

    private List<List<CommoditySummaryModel>> allMarketModels = Collections.emptyList();
    private List<TabTimeModel> tabTimeModels = Collections.emptyList();

    /**
     * Index into both tabTimeModels and allMarketModels; the two lists are kept the same length
     * and order.
     */
    private int currentPosition;

    public SeckillPresenter(SeckillContract.View view,
                            EnvManager envManager) {
        super(view, envManager);

        modelCacheRequestHelper = new ModelCacheRequestHelper<>(this);
    }

    @Override
    public void initData() {
        view.onLoading(true);
        modelCacheRequestHelper.request();
    }

    @Override
    public void toSearch() {
        view.onNavigation(25);
    }

    @Override
    public void toDetailMarket(String id) {
        // Posted as sticky before navigating so the next screen can still read the id after it
        // registers.
        eventBus.postSticky(new InitMarketDetailEvent(id));
        view.onNavigation(9);
    }

    @Override
    public void toSelectTab(int index) {
        // Does nothing until a successful load has filled both lists; index must be below the tab
        // count, since get is called without a range check.
        if (CheckUtils.isEmpty(tabTimeModels)
                || CheckUtils.isEmpty(allMarketModels)) {
            return;
        }
        // Reselecting the current tab sends nothing to the view.
        if (currentPosition != index) {
            currentPosition = index;
            view.onInitMarketData(currentPosition,
                    tabTimeModels.get(currentPosition).status,
                    allMarketModels.get(currentPosition));
        }
    }

    @Override
    public void toWeb(String url) {
        eventBus.postSticky(new InitWebEvent(url));
        view.onNavigation(31);
    }

    @Override
    public void onRequest(boolean isFromCache, CallbackWithModel<CommodityIndexSeckillModel> callbackWithModel) {
        // Banners are fetched first and the seckill model only afterwards, so bannerModels is
        // already set when onSuccess or onEmpty runs.
        envManager.resourceManager.fetchBannerModelList(isFromCache, new CallbackWithList<BannerModel>() {
            @Override
            public void success(List<BannerModel> result, Object... extra) {
                bannerModels = result;
                onRequestNormal();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                // An empty banner result is not fatal and still goes on to the seckill fetch; any
                // other banner error fails the whole request through the helper's callback.
                if (BaseManager.checkEmptyCode(errorCode)) {
                    onRequestNormal();
                } else {
                    callbackWithModel.failure(errorCode, errorMsg);
                }
            }

            private void onRequestNormal() {
                envManager.marketManager.fetchMarketSeckillModel(isFromCache, callbackWithModel);
            }
        });
    }

    @Override
    public void onSuccess(boolean isFromCache, @NonNull CommodityIndexSeckillModel result) {
        // Banners are still shown when there are no sessions, together with a fixed placeholder
        // message.
        if (CheckUtils.isNull(result) || CheckUtils.isEmpty(result.models)) {
            view.onInitEmptyListData(bannerModels, "暂无内容哦~");
            return;
        }
        // Replaced with new lists on every success, so a reload never mixes in tabs from an
        // earlier response.
        allMarketModels = new ArrayList<>(result.models.size());

        long nowTime = result.nowTime;
        tabTimeModels = new ArrayList<>(result.models.size());
        for (CommodityTimeListModel itemModel : result.models) {
            allMarketModels.add(itemModel.models);
            // Each tab's status is derived from the response's own server time rather than the
            // device clock.
            tabTimeModels.add(HelperTime.mapperTabModelByTime(
                    nowTime,
                    itemModel.beginTime,
                    itemModel.endTime));
        }

        // select the first tab whose status is 1, otherwise the first tab
        int position = 0;
        // For example, statuses [2, 1, 0] select index 1, and [0, 2] select index 0 because no
        // status is 1.
        for (int i = 0, size = tabTimeModels.size(); i < size; i++) {
            TabTimeModel itemTab = tabTimeModels.get(i);
            if (itemTab.status == 1) {
                position = i;
                break;
            }
        }
        currentPosition = position;

        view.onInitData(bannerModels,
                currentPosition,
                tabTimeModels.get(currentPosition).status,
                tabTimeModels,
                allMarketModels.get(currentPosition));

    }

    @Override
    public void onFailed(boolean hasSuccess, int errorCode, String errorMsg) {
        // In both branches the view gets isEmptyData true along with the error message.
        if (hasSuccess) {
            view.onErrorDate(true, errorMsg);
        } else {
            view.onErrorDate(true, errorMsg);
        }
    }

    @Override
    public void onEmpty(boolean hasSuccess, String msg) {
        // With banners loaded, the empty case reuses the banner-plus-placeholder layout; without
        // them, the view gets the helper's message with isEmptyData false.
        if (!CheckUtils.isEmpty(bannerModels)) {
            view.onInitEmptyListData(bannerModels, "暂无内容哦~");
        } else {
            view.onErrorDate(false, msg);
        }
    }

    @Override
    public void onFinished() {
        view.onLoading(false);
    }
}
