/*
 * Defines the two sides of the refund request screen: the view shows default contact data and the
 * submit button state, and the presenter reacts to input changes and submits.
 */
package com.ralnodor.youji.presenter.refund;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

public interface RefundApplyContract {

    interface View extends BaseView<Presenter> {

        void initData(String defaultName, String defaultPhone);

        void setButtonEnable(boolean enable);
    }

    interface Presenter extends BasePresenter {

        void toInputChange(CharSequence refundReason, CharSequence refundName, CharSequence refundPhone);

        void toApply(String refundReason, String refundName, String refundPhone);
    }
}
