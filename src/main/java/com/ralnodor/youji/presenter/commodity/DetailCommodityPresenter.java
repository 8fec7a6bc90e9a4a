/*
 * Drives the commodity detail screen: an init event supplies the item id, and a model cache
 * request helper loads the commodity through this class's onRequest. The helper then reports back
 * through onSuccess, onEmpty, onFailed and onFinished, each told whether the result came from
 * cache. Items that carry a time model switch to countdown mode. In that mode a Timer calls work
 * once per tick to advance a local copy of the server clock and redraw the countdown and buy
 * button. The to* methods answer taps, mostly by posting sticky init events for the next screen
 * and asking the view to navigate, while start and stop tie the countdown to the screen being
 * shown.
 */
package com.ralnodor.youji.presenter.commodity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.requester.model.ModelCacheRequestAble;
import com.ralnodor.commonality.requester.model.ModelCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitCommodityStandardListEvent;
import com.ralnodor.youji.data.event.init.InitEvaluationListEvent;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitOderGenerateEvent;
import com.ralnodor.youji.data.event.init.InitReportDetailEvent;
import com.ralnodor.youji.data.event.result.ResultOrderSuccessEvent;
import com.ralnodor.youji.data.helper.HelperCollections;
import com.ralnodor.youji.data.helper.HelperShare;
import com.ralnodor.youji.data.helper.HelperTime;
import com.ralnodor.youji.data.manager.impl.ChatYWManager;
import com.ralnodor.youji.data.manager.mapper.MapperChat;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.commodity.TimeCommodityModel;
import com.ralnodor.youji.data.model.share.ShareModel;
import com.ralnodor.youji.utils.runnable.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DetailCommodityPresenter extends BasePresenterEventImp<InitMarketDetailEvent, DetailCommodityContract.View>
        implements ModelCacheRequestAble<CommodityModel>, DetailCommodityContract.Presenter, Timer.OnTimerListener {

    /**
     * Last loaded commodity, read later by the share and parameter taps; it stays null until the
     * first onSuccess.
     */
    CommodityModel commodityModel;
    String itemId;
    /**
     * Countdown state taken only from a network result, never from cache, so the clock starts from
     * fresh server time; work mutates its nowTime in place.
     */
    @Nullable
    TimeCommodityModel timeModel;
    /**
     * Filled only on the logged-in path of onRequest, before the detail fetch, so onSuccess can
     * hand it to the view together with the commodity.
     */
    String agencyHint;

    private ModelCacheRequestHelper<CommodityModel> modelCacheRequestHelper;
    private Timer timer;

    public DetailCommodityPresenter(DetailCommodityContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        modelCacheRequestHelper = new ModelCacheRequestHelper<>(this);
        // The timer posts through the environment's handler and calls back into work, which
        // touches the view.
        timer = new Timer(envManager.getHandler());
        timer.addTimerInterrupt(this);
    }

    /**
     * After an order succeeds, the same item is reloaded so the page shows its new state; an event
     * for another item is only passed to removeOtherEvent and otherwise ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ResultOrderSuccessEvent event) {
        removeOtherEvent(event);
        if (CheckUtils.equals(event.itemId, itemId)) {
            initData();
        }
    }

    /**
     * Sets itemId before initData, because onRequest reads it; an empty id shows the error page
     * instead of loading.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitMarketDetailEvent event) {
        super.onEvent(event);
        if (event != null) {
            if (!CheckUtils.isEmpty(event.itemId)) {
                this.itemId = event.itemId;
                initData();
            } else {
                view.onErrorDate(true, "界面请求参数错误");
            }
        }
    }

    /**
     * Shows the spinner, which onFinished hides once the helper is done.
     */
    @Override
    public void initData() {
        view.onLoading(true);
        modelCacheRequestHelper.request();
    }

    @Override
    public void toShare() {
        ShareModel share = HelperShare.mapperShareByMarketModel(commodityModel);
        if (!CheckUtils.isNull(share)) {
            view.onShowShareDialog(share);
        } else {
            view.showToast("暂无内容哦~");
        }
    }

    @Override
    public void toServiceProtocol() {
        view.onNavigation(1);
    }

    /**
     * The dialog opens only when a commodity has loaded and has parameter groups; otherwise a
     * toast is shown.
     */
    @Override
    public void toParameter() {
        if (commodityModel != null && !CheckUtils.isEmpty(commodityModel.parameterGroup)) {
            view.onShowParameterDialog(commodityModel.parameterGroup);
        } else {
            view.showToast("暂无内容哦~");
        }
    }

    @Override
    public void toDegreeStandard() {
        eventBus.postSticky(new InitCommodityStandardListEvent());
        view.onNavigation(8);
    }

    @Override
    public void toEvaluationList() {
        eventBus.postSticky(new InitEvaluationListEvent(itemId));
        view.onNavigation(13);
    }

    @Override
    public void toIssueList() {
        view.onNavigation(10);
    }

    @Override
    public void toReportDetail() {
        eventBus.postSticky(new InitReportDetailEvent(itemId));
        view.onNavigation(24);
    }

    /**
     * A sticky post still reaches the order screen even though navigation is requested first.
     */
    @Override
    public void toGenerateOrder() {
        if (envManager.isEmptyAccount()) {
            view.showToast(R.string.txt_not_login_hint);
        } else {
            view.onNavigation(19);
            eventBus.postSticky(new InitOderGenerateEvent(itemId));
        }
    }

    /**
     * With no user model the user is sent to screen 16. Otherwise a service conversation is built
     * from the username, and the item message goes out only if the view reports that the
     * conversation opened.
     */
    @Override
    public void toService() {
        if (envManager.isEmptyUserModel()) {
            view.showToast(R.string.hint_user_not_login_service);
            view.onNavigation(16);
        } else {
            ChatYWManager chatYWManager = envManager.chatYWManager;
            JSONObject jsonData = MapperChat.mapperJsonByUserInfo(envManager.getUserInfoEnvModel().username);
            boolean isOpenConversation = view.onNavigation(chatYWManager.getService(jsonData));
            if (isOpenConversation) {
                chatYWManager.sendMarketMessageToService(itemId);
            }
        }
    }

    /**
     * Only the view's highlight is flipped; no request is made in this method.
     */
    @Override
    public void toCollect(boolean isCollect) {
        view.onSetCollectActivated(!isCollect);
    }

    @Override
    public void start() {
        super.start();
        // A countdown stopped with the screen goes on from its last tick.
        if (timeModel != null) {
            updateSeckillViewAndButton(HelperTime.mapperTimeStatusByTime(
                    timeModel.nowTime, timeModel.beginTime, timeModel.endTime), timeModel);
        }
    }

    /**
     * Without this the timer would keep ticking and updating a hidden view.
     */
    @Override
    public void stop() {
        super.stop();
        // The ticks reach the view, so they end when the screen leaves.
        timer.stop();
    }

    /**
     * Each tick adds one second to nowTime, then recomputes the status. For example, with
     * beginTime 1000 and nowTime 989, the next tick makes nowTime 990 and the view shows 10
     * seconds to the start.
     */
    @Override
    public void work(long durationInSecond) {
        if (timeModel != null) {
            // advance the local copy of the server time by one second per tick
            timeModel.nowTime = timeModel.nowTime + 1;
            updateSeckillViewAndButton(HelperTime.mapperTimeStatusByTime(
                    timeModel.nowTime, timeModel.beginTime, timeModel.endTime), timeModel);
        }
    }

    // status: 2 = not started yet, 1 = running, 0 = ended
    void updateSeckillViewAndButton(int timeStatus, TimeCommodityModel timeModel) {
        // Each branch passes the seconds left to the next boundary. An ended sale passes 0 and
        // stops the timer through checkTimeStatus, while any other status keeps it running.
        switch (timeStatus) {
            case 2:
                view.onSetBuyButtonTime(false);
                view.onUpdateSeckillView(R.string.txt_seckill_detail_begin, timeModel.beginTime - timeModel.nowTime);
                break;
            case 1:
                view.onSetBuyButtonTime(true);
                view.onUpdateSeckillView(R.string.txt_seckill_detail_doing, timeModel.endTime - timeModel.nowTime);
                break;
            case 0:
                view.onSetBuyButtonTime(true);
                view.onUpdateSeckillView(R.string.txt_seckill_detail_end, 0);
                break;
        }
        checkTimeStatus(timeStatus != 0);
    }

    /**
     * Resetting the base time before starting makes a resumed timer count from now, not from when
     * it last stopped; a timer that is already running is left alone.
     */
    private void checkTimeStatus(boolean start) {
        if (start) {
            if (!timer.isRunning()) {
                timer.resetBaseTime();
                timer.start();
            }
        } else {
            timer.stop();
        }
    }

    /**
     * A guest fetches the detail directly. A logged-in user first fetches agency info, and only
     * its success starts the detail fetch, so an agency failure fails the whole request with that
     * code and message.
     */
    @Override
    public void onRequest(final boolean isRequestCache, final CallbackWithModel<CommodityModel> callbackWithModel) {
        if (envManager.isEmptyAccount()) {
            envManager.marketManager.fetchMarketDetailModel(isRequestCache, itemId, callbackWithModel);
        } else {
            envManager.agencyManager.fetchAgencyCommodityInfo(isRequestCache, itemId, new CallbackWithModel<String>() {
                @Override
                public void success(String agencyHint) {
                    DetailCommodityPresenter.this.agencyHint = agencyHint;
                    envManager.marketManager.fetchMarketDetailModel(isRequestCache, itemId, callbackWithModel);
                }

                @Override
                public void failure(int errorCode, String hintMsg) {
                    callbackWithModel.failure(errorCode, hintMsg);
                }
            });
        }

    }

    @Override
    public void onSuccess(boolean isFromCache, CommodityModel result) {
        commodityModel = result;
        final boolean isCountMode = !CheckUtils.isNull(result.timeModel);
        final String detail = HelperCollections.mapperListToString(result.attributeValues);
        view.onInitData(result, isCountMode, detail, agencyHint, commodityModel.reportSummaryModel
                , commodityModel.serviceName, commodityModel.packContent, result.standardModel, commodityModel.evaluationModels);
        if (isCountMode) {
            if (!isFromCache) {
                this.timeModel = result.timeModel;
                final int status = HelperTime.mapperTimeStatusByTime(timeModel.nowTime, timeModel.beginTime, timeModel.endTime);
                updateSeckillViewAndButton(status, timeModel);
            }
        } else {
            // The view takes whether the item can be sold, so a sold-out item passes false.
            view.onSetBuyButtonSellOut(!result.isSellout);
        }
    }

    /**
     * An empty cache only disables the buttons while the network request is still pending; an
     * empty network result shows the error page.
     */
    @Override
    public void onEmpty(boolean isFromCache, String emptyHint) {
        if (isFromCache) {
            view.onSetAllButtonEnable(false);
        } else {
            view.onErrorDate(true, emptyHint);
        }
    }

    /**
     * A cache failure shows a toast and disables the buttons, while a network failure shows the
     * error page, with false here marking a failure rather than an empty result.
     */
    @Override
    public void onFailed(boolean isFromCache, int errorCode, String errorMsg) {
        if (isFromCache) {
            view.showToast(errorMsg);
            view.onSetAllButtonEnable(false);
        } else {
            view.onErrorDate(false, errorMsg);
        }
    }

    @Override
    public void onFinished() {
        view.onLoading(false);
    }

}
