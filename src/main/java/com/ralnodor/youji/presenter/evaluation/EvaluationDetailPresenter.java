/*
 * Drives the order evaluation screen in two modes, chosen by a sticky init event. View mode
 * fetches an existing evaluation and shows it read-only. Create mode shows the cover and lets the
 * user rate and write. orderId and isCreateMode are set in onEvent and read later by toChangeInput
 * and toConfirm, so those calls depend on the event having arrived first. Submitting disables the
 * button; on success it posts a sticky result event and closes the screen.
 */
package com.ralnodor.youji.presenter.evaluation;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitEvaluationDetailEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 訂單評論界面控制器
 */

public class EvaluationDetailPresenter
        extends BasePresenterEventImp<InitEvaluationDetailEvent, EvaluationDetailContract.View>
        implements EvaluationDetailContract.Presenter {
    /**
     * Set only when the event carries a non-empty id; while it is still null, toConfirm only shows
     * a toast.
     */
    String orderId;
    boolean isCreateMode;

    public EvaluationDetailPresenter(EvaluationDetailContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    /**
     * Being sticky, the event is still delivered on the main thread even if it was posted before
     * this presenter registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@NonNull InitEvaluationDetailEvent event) {
        super.onEvent(event);
        // 參數不許爲空
        if (CheckUtils.isEmpty(event.orderId)) {
            view.showToast("界面请求参数错误");
            return;
        }

        orderId = event.orderId;

        // Any other action leaves isCreateMode false and updates nothing on the view.
        switch (event.action) {
            // 進入查看模式：進入界面後直接從後臺拉取評論信息
            case 0:
                isCreateMode = false;
                initData(orderId);
                break;

            // 進入編輯模式
            case 1:
                isCreateMode = true;
                view.onInitData(event.cover);
                view.onRequireView();

                break;
        }
    }

    /**
     * 進入評論查看模式前，先從後臺拉取評論信息
     *
     * @param orderId id
     */
    private void initData(String orderId) {
        if (CheckUtils.isEmpty(orderId)) {
            view.showToast("请求参数异常");

        } else {
            view.onLoading(true);
            envManager.evaluationManager.fetchEvaluationDetail(false, orderId, new CallbackWithModel<EvaluationModel>() {
                @Override
                public void success(@NonNull EvaluationModel result) {
                    view.onLoading(false);
                    // The cover comes from initEvent, not from the fetched model; only grade and
                    // content are taken from the result.
                    view.onInitDataShow(initEvent.cover, result.grade, result.content);
                }

                @Override
                public void failure(int errorCode, String errorMsg) {
                    view.onLoading(false);
                    view.showToast(errorMsg);
                }
            });
        }
    }

    @Override
    public void toChangeInput(CharSequence editable, int rating) {
        // The button turns on only in create mode with non-empty text and a rating of at least 1;
        // in view mode it stays off even when text is filled in.
        view.onButtonEnable(isCreateMode && !CheckUtils.isEmpty(editable) && rating > 0);
    }

    @Override
    public void toConfirm(String content, int mark) {
        // 参数不许为空
        if (CheckUtils.isEmpty(orderId)) {
            view.showToast("请求参数异常");

        } else {
            // Disabled before the request so that repeated taps cannot submit again while it is
            // pending; failure turns it back on.
            view.onButtonEnable(false);
            envManager.evaluationManager.operateAddEvaluation(orderId, content, mark, new CallbackWithVoid() {
                @Override
                public void success() {
                    // Posted sticky before finishing, so a subscriber that registers later still
                    // receives the success result.
                    eventBus.postSticky(new ResultOperateSuccessEvent());

                    view.showToast(R.string.hint_order_evaluation_success);
                    view.onFinish();
                }

                @Override
                public void failure(int errorCode, String errorMsg) {
                    view.showToast(errorMsg);
                    view.onButtonEnable(true);
                }
            });
        }
    }
}
