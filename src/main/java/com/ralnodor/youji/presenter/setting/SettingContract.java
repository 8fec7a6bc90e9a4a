/*
 * Pairs the settings screen with its presenter: the view shows the cache size, update hint, logout
 * button and cache-clear dialog, and the presenter handles cache, update, logout and navigation
 * requests.
 */
package com.ralnodor.youji.presenter.setting;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;

public interface SettingContract {
    interface View extends BaseView<SettingContract.Presenter> {
        void onSetCacheSize(String cache);

        void onSetUpdateHint(boolean flag);

        void onSetLogoutShow(boolean flag);

        void onShowDialogCache();
    }

    interface Presenter extends BasePresenter {
        void toClearCache();

        void checkUpdate();

        void toLogoutConfirm();

        void toClearCacheConfirm();

        void toModifyPwd(int action);

        void toAbout();

        void toService();
    }
}
