/*
 * Backs the settings screen: a sticky InitSettingEvent fills in the cache size, update hint and
 * logout visibility and starts an asynchronous cache-size calculation. The stored size string also
 * serves as state, with "0B" meaning nothing to clear, and decides whether a clear request opens
 * the confirmation dialog or only a toast. Confirming a clear or a logout calls the file manager
 * or environment manager and reports back through the view. A password change navigates, then
 * posts a sticky InitModificationPwdEvent carrying the action for the next screen's presenter.
 */
package com.ralnodor.youji.presenter.setting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.event.init.InitSettingEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter extends BasePresenterEventImp<InitSettingEvent, SettingContract.View> implements SettingContract.Presenter {
    @NonNull
    private String cacheSize = "0B";

    public SettingPresenter(SettingContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onEvent(@Nullable InitSettingEvent eventType) {
        super.onEvent(eventType);
        if (eventType != null) {
            // The stored size shows at once, then calculateCache's answer replaces it.
            view.onSetCacheSize(cacheSize);
            view.onSetUpdateHint(true);
            calculateCache();
            // The logout button shows only when a user model is present.
            view.onSetLogoutShow(!envManager.isEmptyUserModel());
        }
    }

    private void calculateCache() {
        envManager.fileManager.fetchFileCacheSize(envManager.getContext().getCacheDir(), new CallbackWithModel<String>() {
            @Override
            public void success(@NonNull String model) {
                cacheSize = model;
                view.onSetCacheSize(model);
            }

            @Override
            public void failure(int code, String msg) {
                // On failure the message fills the size slot, but cacheSize keeps its previous
                // value, so toClearCache still decides on the old size.
                view.onSetCacheSize(msg);
            }
        });
    }

    @Override
    public void toClearCache() {
        // Any size other than exactly "0B", including one kept from an earlier load, asks for
        // confirmation first.
        if (!"0B".equals(cacheSize)) {
            view.onShowDialogCache();
        } else {
            view.showToast("暂无缓存");
        }
    }

    @Override
    public void checkUpdate() {
        view.showToast("已经是最新版");
    }

    @Override
    public void toLogoutConfirm() {
        // Input is blocked while logging out; both outcomes unblock it and close the screen, so a
        // failed logout still leaves settings.
        view.onBlockLoading(true);
        envManager.logout(new CallbackWithVoid() {
            @Override
            public void success() {
                view.onBlockLoading(false);
                view.onFinish();
            }

            @Override
            public void failure(int code, String msg) {
                view.onBlockLoading(false);
                view.onFinish();
            }
        });
    }

    @Override
    public void toClearCacheConfirm() {
        envManager.fileManager.clearFileCache(envManager.getContext().getCacheDir(), new CallbackWithVoid() {
            @Override
            public void success() {
                // The old size is kept for the success toast before the field is reset to "0B".
                String oldSize = cacheSize;
                SettingPresenter.this.cacheSize = "0B";
                view.showToast(R.string.txt_file_clear_success, oldSize);
                view.onSetCacheSize(SettingPresenter.this.cacheSize);
            }

            @Override
            public void failure(int code, String msg) {
                view.showToast(msg);
            }
        });
    }

    @Override
    public void toModifyPwd(int action) {
        // Without a user model it navigates to target 16 and posts no event.
        if (!envManager.isEmptyUserModel()) {
            view.onNavigation(26);
            // Posted sticky after navigating, so the password presenter receives the action even
            // if it subscribes after the post.
            eventBus.postSticky(new InitModificationPwdEvent(action));
        } else {
            view.onNavigation(16);
        }
    }

    @Override
    public void toAbout() {
        view.onNavigation(0);
    }

    @Override
    public void toService() {
        view.onNavigation(1);
    }
}
