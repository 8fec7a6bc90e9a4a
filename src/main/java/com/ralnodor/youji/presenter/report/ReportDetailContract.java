/*
 * Defines the two sides of the report detail screen: the view receives a loaded model, an error or
 * empty state and loading toggles, while the presenter exposes one data load.
 */
package com.ralnodor.youji.presenter.report;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.report.ReportModel;

public interface ReportDetailContract {

    interface View extends BaseView<Presenter> {

        void onInitData(ReportModel model);

        void onErrorData(boolean isEmpty, String msg);

        void onLoading(boolean isOpen);
    }

    interface Presenter extends BasePresenter {

        void initData();
    }

}
