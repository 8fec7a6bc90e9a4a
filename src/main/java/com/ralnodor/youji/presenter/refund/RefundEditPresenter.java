/*
 * Loads the refund details for one order and lets the user edit the return shipment's courier,
 * tracking number, name and phone before submitting them. A sticky InitRefundEditEvent supplies
 * the order id, and initData then starts a load through ModelCacheRequestHelper. The
 * ModelCacheRequestAble methods at the bottom are this presenter's side of that load: onRequest
 * fetches through the order manager, and onSuccess stores the editable RefundInfoModel. The
 * toChange* setters write into that shared model and re-evaluate the save button. toModify sends
 * the model's values back and, on success, posts a sticky ResultOperateSuccessEvent before closing
 * the screen.
 */
package com.ralnodor.youji.presenter.refund;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.requester.model.ModelCacheRequestAble;
import com.ralnodor.commonality.requester.model.ModelCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitRefundEditEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.refund.RefundInfoModel;
import com.ralnodor.youji.data.model.refund.RefundModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundEditPresenter extends BasePresenterEventImp<InitRefundEditEvent, RefundEditContract.View> implements ModelCacheRequestAble<RefundModel>, RefundEditContract.Presenter {

    /**
     * The helper is given this presenter as its ModelCacheRequestAble, and initData starts each
     * load through it.
     */
    private ModelCacheRequestHelper<RefundModel> modelCacheRequestHelper = new ModelCacheRequestHelper<>(this);

    /**
     * Stays null until onSuccess, so every edit setter and toModify checks it first; it is the
     * same object handed to the view, and user edits are written into it in place.
     */
    private
    @Nullable
    RefundInfoModel model;
    /**
     * Set only from the init event; onRequest and toModify both send it to the order manager.
     */
    private String orderId;

    public RefundEditPresenter(RefundEditContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    /**
     * Sticky, so an event posted before this presenter subscribed is still delivered. A null event
     * is ignored, and an empty order id only shows a toast without starting a load.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(@Nullable InitRefundEditEvent event) {
        super.onEvent(event);
        if (null != event) {
            if (!CheckUtils.isEmpty(event.orderId)) {
                orderId = event.orderId;
                initData();
            } else {
                view.showToast("界面请求参数错误");
            }
        }
    }

    @Override
    public void initData() {
        view.onLoading(true);
        modelCacheRequestHelper.request();
    }

    /**
     * Save is enabled only when courier, tracking number, name and phone are all non-empty; reason
     * is not checked. For example, courier "A" with an empty tracking number leaves it disabled.
     */
    private void updateView() {
        if (null != model) {
            view.setFloatButtonEnable(
                    !CheckUtils.isEmpty(model.expressCompany) &&
                            !CheckUtils.isEmpty(model.expressNumber) &&
                            !CheckUtils.isEmpty(model.name) &&
                            !CheckUtils.isEmpty(model.phone)
            );
        }
    }

    @Override
    public void toChangeExpressCompany(String text) {
        if (null != model) {
            model.expressCompany = text;
            updateView();
        }
    }

    @Override
    public void toChangeExpressNumber(String text) {
        if (null != model) {
            model.expressNumber = text;
            updateView();
        }
    }

    @Override
    public void toChangeName(String text) {
        if (null != model) {
            model.name = text;
            updateView();
        }
    }

    @Override
    public void toChangePhone(String text) {
        if (null != model) {
            model.phone = text;
            updateView();
        }
    }

    @Override
    public void toModify() {
        if (null == model) {
            view.showToast("请求参数异常");
            return;
        }
        // The button is disabled before the call so the same refund cannot be submitted twice
        // while the request is in flight; both callbacks turn it back on.
        view.onBlockLoading(true);
        view.setFloatButtonEnable(false);
        envManager.orderManager.operateRefundEdit(
                orderId,
                model.reason,
                model.name,
                model.phone,
                model.expressCompany,
                model.expressNumber,
                new CallbackWithVoid() {
                    @Override
                    public void success() {
                        view.onBlockLoading(false);
                        view.setFloatButtonEnable(true);
                        // Posted sticky so a screen that subscribes after this one finishes still
                        // receives the success notice.
                        EventBus.getDefault().postSticky(new ResultOperateSuccessEvent());
                        view.showToast(R.string.txt_operate_update_success);
                        view.onFinish();
                    }

                    @Override
                    public void failure(int errorCode, String errorMsg) {
                        view.onBlockLoading(false);
                        view.setFloatButtonEnable(true);//失败仍旧将项目的标记设置为"可操作"
                        view.showToast(errorMsg);
                    }
                }
        );
    }

    @Override
    public void onRequest(boolean isRequestCache, CallbackWithModel<RefundModel> callback) {
        // isRequestCache is passed through, so the order manager decides whether this load reads
        // cached data.
        envManager.orderManager.fetchRefundInfoModel(
                isRequestCache,
                orderId,
                callback
        );
    }

    @Override
    public void onSuccess(boolean isFromCache, @NonNull RefundModel model) {
        // Only infoModel is kept for editing; targetInfoModel is display-only and goes straight to
        // the view.
        this.model = model.infoModel;
        view.onInitData(model.targetInfoModel, model.infoModel);
    }

    @Override
    public void onEmpty(boolean hasSuccess, String errorMsg) {
        // If data was already loaded earlier, it stays on screen and only a toast is shown;
        // otherwise the view switches to its error state with isEmpty true.
        if (hasSuccess) {
            view.showToast(errorMsg);
        } else {
            view.onErrorData(true, errorMsg);
        }
    }

    @Override
    public void onFailed(boolean hasSuccess, int errorCode, String errorMsg) {
        // Same split as onEmpty, but the error state is reported with isEmpty false.
        if (hasSuccess) {
            view.showToast(errorMsg);
        } else {
            view.onErrorData(false, errorMsg);
        }
    }

    @Override
    public void onFinished() {
        // Ends the loading indicator that initData turned on.
        view.onLoading(false);
    }

}
