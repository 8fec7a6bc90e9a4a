/*
 * Links the help screen's view and its presenter. The presenter loads the issue list, opens
 * customer service or search, and reports back through onLoading, followed by either onInitData
 * with the list or onErrorDate with a message.
 */
package com.ralnodor.youji.presenter.help;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;

import java.util.List;

public interface HelpContract {
    interface View extends BaseView<Presenter> {

        /**
         * 初始化数据
         */
        void onInitData(final List<IssueHelpModel> issueHelpModels);

        /**
         * 数据异常
         *
         * @param isNetwork 网络不通畅
         */
        void onErrorDate(boolean isNetwork, String msg);

        /**
         * True when a load starts, false just before its result is shown.
         */
        void onLoading(boolean isOpen);
    }

    interface Presenter extends BasePresenter {
        /**
         * 初始化数据.
         *
         * @param isRefresh 刷新数据.
         */
        void initData(boolean isRefresh);

        /**
         * 客服信息.
         */
        void toContactService();

        /**
         * 执行搜索.
         */
        void toSearch();
    }
}
