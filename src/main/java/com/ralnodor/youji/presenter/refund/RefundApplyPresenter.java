/*
 * Runs the logic behind the refund request screen. It reads the order id and default contact data
 * from a sticky InitRefundApplyEvent, keeps the submit button enabled only while all three fields
 * are filled, and sends the request through orderManager. After a successful send it posts a
 * ResultOperateSuccessEvent and closes the view.
 */
package com.ralnodor.youji.presenter.refund;

import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitRefundApplyEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundApplyPresenter extends BasePresenterEventImp<InitRefundApplyEvent, RefundApplyContract.View> implements
        RefundApplyContract.Presenter {

    /**
     * Set only by a valid init event; toApply refuses to submit while it is empty.
     */
    String orderId;

    public RefundApplyPresenter(RefundApplyContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitRefundApplyEvent initRefundApplyEvent) {
        super.onEvent(initRefundApplyEvent);
        if (initRefundApplyEvent == null || CheckUtils.isEmpty(initRefundApplyEvent.orderId)) {
            view.showToast("界面请求参数错误");
            return;
        }
        orderId = initRefundApplyEvent.orderId;
        view.initData(initRefundApplyEvent.defaultName, initRefundApplyEvent.defaultPhone);
    }

    @Override
    public void toInputChange(CharSequence refundReason, CharSequence refundName, CharSequence refundPhone) {
        // For example, a filled reason and name with an empty phone give false, so the button
        // stays disabled.
        view.setButtonEnable(!CheckUtils.isEmpty(refundReason) && !CheckUtils.isEmpty(refundName)&&!CheckUtils.isEmpty(refundPhone));
    }

    @Override
    public void toApply(String refundReason, String refundName, String refundPhone) {
        if (CheckUtils.isEmpty(orderId)) {
            view.showToast("请求参数异常");
            return;
        }
        // Disabling the button while the request runs blocks duplicate submissions; both callbacks
        // enable it again.
        view.setButtonEnable(false);
        envManager.orderManager.operateRefundEdit(orderId, refundReason, refundName, refundPhone, null, null, new CallbackWithVoid() {
            @Override
            public void success() {
                view.setButtonEnable(true);
                view.showToast(R.string.txt_refund_apply_success);
                // The result event is posted sticky so a screen that subscribes later can still
                // receive it after this one finishes.
                eventBus.postSticky(new ResultOperateSuccessEvent());
                view.onFinish();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.setButtonEnable(true);
                view.showToast(errorMsg);
            }
        });
    }
}
