/*
 * Declares the order-payment screen contract: the presenter handles pay and back, and the view
 * receives payment methods with a pay type, errors, timer changes and the timer end.
 */
package com.ralnodor.youji.presenter.order;

import android.app.Activity;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

import java.util.List;

public interface OrderPayContract {

    interface Presenter extends BasePresenter {

        void toPay(int tag, Activity activity);

        void toBack();

    }

    interface View extends BaseView<Presenter> {

        void onInitData(List<String> payMethods, int payType);

        void onErrorData(String msg);

        void onTimeChange(long time);

        void onTimeEnd();

    }

}
