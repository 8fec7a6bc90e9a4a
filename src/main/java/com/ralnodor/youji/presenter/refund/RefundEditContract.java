/*
 * Defines the two sides of the refund edit screen. The view shows loading and error states, the
 * floating button state and the loaded target and refund data. The presenter loads the data, takes
 * changes to the name, phone, express number and express company, and submits the change.
 */
package com.ralnodor.youji.presenter.refund;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.refund.RefundInfoModel;
import com.ralnodor.youji.data.model.refund.RefundTargetInfoModel;

public interface RefundEditContract {

    interface View extends BaseView<Presenter> {

        void onLoading(boolean should);

        void onErrorData(boolean should, String msg);

        void setFloatButtonEnable(boolean should);

        void onInitData(RefundTargetInfoModel targetInfoModel, RefundInfoModel refundInfoModel);
    }

    interface Presenter extends BasePresenter {

        void initData();

        void toModify();

        void toChangeName(String name);

        void toChangePhone(String phone);

        void toChangeExpressNumber(String expressNumber);

        void toChangeExpressCompany(String expressCompany);
    }
}
