/*
 * Loads the home screen's data and routes its navigation actions. initData turns on loading and
 * starts a request through a helper built with this presenter, whose ModelCacheRequestAble methods
 * it implements. onRequest chains four fetches: banners, hot list, evaluations, then the index
 * model. It keeps the first three in fields and hands the index outcome to the helper's callback.
 * onSuccess, onEmpty and onFailed build the view from those fields, or fall back to partial data,
 * a toast or the error state. Each navigation method except toSearch posts a sticky event before
 * asking the view to navigate.
 */
package com.ralnodor.youji.presenter.home;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.requester.model.ModelCacheRequestAble;
import com.ralnodor.commonality.requester.model.ModelCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.base.BasePresenterImp;
import com.ralnodor.youji.data.event.init.InitEvaluationListEvent;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitMarketEvent;
import com.ralnodor.youji.data.event.init.InitWebEvent;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.commodity.CommodityIndexModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;

import java.util.Collections;
import java.util.List;

public class HomePresenter extends BasePresenterImp<HomeContract.View> implements ModelCacheRequestAble<CommodityIndexModel>, HomeContract.Presenter {

    /**
     * These start as empty lists, so onInitData and CheckUtils.isEmpty get a list rather than null
     * before any fetch succeeds. initData does not clear them, so a step skipped on a later load
     * leaves the earlier result in place.
     */
    private List<BannerModel> bannerModels = Collections.emptyList();
    private List<CommoditySummaryModel> summaryHotModels = Collections.emptyList();
    private List<EvaluationModel> evaluationModels = Collections.emptyList();
    private ModelCacheRequestHelper<CommodityIndexModel> modelCacheRequestHelper = new ModelCacheRequestHelper<>(this);

    public HomePresenter(HomeContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData() {
        // Loading is switched off only in onFinished.
        view.onLoading(true);
        modelCacheRequestHelper.request();
    }

    // navigation target codes are interpreted by the view
    @Override
    public void toSearch() {
        view.onNavigation(25);
    }

    @Override
    public void toMarket() {
        // The event is posted sticky before navigating, so the target screen still receives it
        // when it subscribes after opening.
        eventBus.postSticky(new InitMarketEvent());
        view.onNavigation(7);
    }

    @Override
    public void toEvaluation() {
        eventBus.postSticky(new InitEvaluationListEvent("0"));
        view.onNavigation(13);
    }

    @Override
    public void toDetailMarket(String path) {
        eventBus.postSticky(new InitMarketDetailEvent(path));
        view.onNavigation(9);
    }

    @Override
    public void toWeb(String path) {
        eventBus.postSticky(new InitWebEvent(path));
        view.onNavigation(31);
    }

    // banners, then hot list, then evaluations, then the index model; empty results in the middle steps are skipped
    @Override
    public void onRequest(final boolean isFromCache, @NonNull final CallbackWithModel<CommodityIndexModel> callbackWithModel) {
        // Any banner failure ends the chain, including an empty-result code, unlike the two middle
        // steps.
        envManager.resourceManager.fetchBannerModelList(isFromCache, new CallbackWithList<BannerModel>() {
            @Override
            public void success(List<BannerModel> result, Object... tags) {
                bannerModels = result;
                envManager.marketManager.fetchMarketHotList(isFromCache, new CallbackWithList<CommoditySummaryModel>() {
                    @Override
                    public void success(List<CommoditySummaryModel> result, Object... tags) {
                        summaryHotModels = result;
                        onRequestEvaluationList();
                    }

                    @Override
                    public void failure(int resultCode, String resultMsg) {
                        // An empty-result code counts as no hot items. summaryHotModels keeps its
                        // current value and the chain carries on to evaluations.
                        if(BaseManager.checkEmptyCode(resultCode)) {
                            onRequestEvaluationList();
                        } else {
                            callbackWithModel.failure(resultCode, resultMsg);
                        }
                    }

                    private void onRequestEvaluationList() {
                        // The same isFromCache flag is passed to every fetch in the chain.
                        envManager.evaluationManager.fetchEvaluationList(isFromCache, "0", 1, 5, new CallbackWithList<EvaluationModel>() {
                            @Override
                            public void success(List<EvaluationModel> result, Object... tags) {
                                evaluationModels = result;
                                // Success or failure of this last fetch goes straight to the
                                // helper's callback, which decides between onSuccess, onEmpty and
                                // onFailed.
                                envManager.marketManager.fetchMarketIndexModel(isFromCache, callbackWithModel);
                            }

                            @Override
                            public void failure(int resultCode, String resultMsg) {
                                if(BaseManager.checkEmptyCode(resultCode)) {
                                    envManager.marketManager.fetchMarketIndexModel(isFromCache, callbackWithModel);
                                } else {
                                    callbackWithModel.failure(resultCode, resultMsg);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void failure(int resultCode, String resultMsg) {
                callbackWithModel.failure(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void onSuccess(boolean isFromCache, @NonNull CommodityIndexModel result) {
        // selectionOne fills the view's selection slot and selectionTwo fills its tourism slot.
        // The hot list fills the market slot.
        view.onInitData(bannerModels, summaryHotModels, result.selectionOne, result.selectionTwo, evaluationModels);
    }

    @Override
    public void onEmpty(boolean hasSuccess, String errorMsg) {
        // Suppose an earlier load succeeded: hasSuccess is true, so only a toast appears. If no
        // load has succeeded but three banners are stored, the view gets partial data with null
        // selection lists. With no banners at all, the error state is shown.
        if(hasSuccess) {
            view.showToast(errorMsg);
        } else if(!CheckUtils.isEmpty(bannerModels)) {
            view.onInitData(bannerModels, summaryHotModels, null, null, evaluationModels);
        } else {
            view.onErrorDate(true, errorMsg);
        }
    }

    @Override
    public void onFailed(boolean hasSuccess, int resultCode, String errorMsg) {
        // This uses the same three-way choice as onEmpty, and resultCode does not affect it.
        if(hasSuccess) {
            view.showToast(errorMsg);
        } else if(!CheckUtils.isEmpty(bannerModels)) {
            view.onInitData(bannerModels, summaryHotModels, null, null, evaluationModels);
        } else {
            view.onErrorDate(true, errorMsg);
        }
    }

    @Override
    public void onFinished() {
        // Loading turns off here whatever the outcome of the request.
        view.onLoading(false);
    }
}
