/*
 * Loads one report for the detail screen and hands it to the view. A sticky main-thread event
 * supplies the item id and starts the load. initData turns on the loading indicator and runs the
 * cache request helper, which was built with this presenter as its callback target. onRequest
 * fetches through the market manager using the stored id, and onSuccess maps each function status
 * to a drawable before passing the model on. onEmpty and onFailed choose between a toast and a
 * full error row, and onFinished turns the indicator off.
 */
package com.ralnodor.youji.presenter.report;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.requester.model.ModelCacheRequestAble;
import com.ralnodor.commonality.requester.model.ModelCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitReportDetailEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.report.ReportFunctionModel;
import com.ralnodor.youji.data.model.report.ReportModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportDetailPresenter extends BasePresenterEventImp<InitReportDetailEvent, ReportDetailContract.View> implements ModelCacheRequestAble<ReportModel>, ReportDetailContract.Presenter {
    public ReportDetailPresenter(ReportDetailContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData() {
        view.onLoading(true);
        modelCacheRequestHelper.request();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull InitReportDetailEvent event) {
        super.onEvent(event);
        // Because the subscription is sticky, an event posted before this presenter registered
        // still arrives. The id is stored before initData runs because onRequest reads it.
        if (event != null) {
            if (!CheckUtils.isEmpty(event.itemId)) {
                itemId = event.itemId;
                initData();
            } else {
                view.onErrorData(false, "界面请求参数错误");
            }
        }
    }

    /**
     * 请求参数信息
     */
    private String itemId;

    @Override
    public void onRequest(boolean isRequestCache, CallbackWithModel<ReportModel> callbackWithModel) {
        envManager.marketManager.fetchReportModel(isRequestCache, itemId, callbackWithModel);
    }

    @Override
    public void onSuccess(boolean isFromCache, ReportModel result) {
        // Each function item's resId is overwritten in place on the same model the view then
        // receives, so the view never maps statuses itself.
        List<ReportFunctionModel> functionModels = result.functionModels;
        for (ReportFunctionModel item : functionModels
                ) {
            item.resId = mapperResIdByStatus(item.status);
        }
        view.onInitData(result);
    }

    private @DrawableRes
    int mapperResIdByStatus(int status) {
        // Statuses 0, 1 and 2 share one drawable; any other status, for example 3, leaves resId at
        // 0.
        int resId = 0;
        switch (status) {
            case 0:
            case 1:
            case 2:
                resId = R.drawable.btn_test_standard;
                break;
        }
        return resId;
    }

    @Override
    public void onEmpty(boolean hasSuccess, String errorMsg) {
        // When hasSuccess is true, only a toast is raised and the rows already shown stay;
        // otherwise one error row replaces them.
        if (hasSuccess) {
            view.showToast(errorMsg);
        } else {
            view.onErrorData(true, errorMsg);
        }
    }

    @Override
    public void onFailed(boolean hasSuccess, int errorCode, String errorMsg) {
        if (hasSuccess) {
            view.showToast(errorMsg);
        } else {
            view.onErrorData(false, errorMsg);
        }
    }

    @Override
    public void onFinished() {
        view.onLoading(false);
    }

    /**
     * 缓存请求帮助类
     */
    private ModelCacheRequestHelper<ReportModel> modelCacheRequestHelper = new ModelCacheRequestHelper<>(this);
}
