/*
 * Defines the search screen's presenter/view contract: paged loading of saved search keys,
 * clearing them, and searching by typed or history keys, with results, errors, the chosen key and
 * loading state reported to the view.
 */
package com.ralnodor.youji.presenter.serach;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

import java.util.List;

public interface SearchContract {
    interface Presenter extends BasePresenter {
        void initData();

        void appendData();

        void toClearHistory();

        void toSearchByInput(String key);

        void toSearchByHistory(String key);
    }

    interface View extends BaseView<Presenter> {
        void onInitData(boolean isStartPage,List<String> keys);

        void onErrorData(boolean isEmptyData, String errorMsg);

        void onSearchKey(String key);

        void onLoading(boolean isLoading);
    }
}
