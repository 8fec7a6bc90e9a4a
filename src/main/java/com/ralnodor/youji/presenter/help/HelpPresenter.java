/*
 * Drives the help screen: it loads the issue list, opens customer service for a logged-in user,
 * and starts search navigation. Every load first turns the loading state on, and setHelpView turns
 * it off before showing either the list or an empty-content hint.
 */
package com.ralnodor.youji.presenter.help;

import android.content.Intent;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterImp;
import com.ralnodor.youji.data.manager.mapper.MapperChat;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;

import java.util.List;

public class HelpPresenter extends BasePresenterImp<HelpContract.View> implements HelpContract.Presenter {
    public HelpPresenter(HelpContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData(boolean isRefresh) {

        // 显示加载状态
        view.onLoading(true);

        // With refresh, asks EnvManager for an updated list and falls back to its stored list on
        // failure, dropping the error code and message; without refresh, the stored list is shown
        // at once.
        if (isRefresh) {
            envManager.updateIssueList(true, new CallbackWithList<IssueHelpModel>() {
                @Override
                public void success(List<IssueHelpModel> result, Object... extra) {
                    setHelpView(result);
                }

                @Override
                public void failure(int code, String errorMsg) {
                    setHelpView(envManager.getIssueEnvList());
                }
            });
        } else
            setHelpView(envManager.getIssueEnvList());
    }

    /**
     * 设置界面数据
     *
     * @param issueHelpModels
     */
    private void setHelpView(List<IssueHelpModel> issueHelpModels) {

        // 取消加载状态
        view.onLoading(false);

        // An empty list, as CheckUtils.isEmpty judges it, shows the no-content hint with isNetwork
        // false.
        if (!CheckUtils.isEmpty(issueHelpModels))
            view.onInitData(issueHelpModels);
        else
            view.onErrorDate(false, "暂无内容哦~");
    }

    @Override
    public void toContactService() {
        // 若未登录，不进入客服.
        if (envManager.isEmptyUserModel()) {
            view.showToast(R.string.hint_user_not_login_service);
            return;
        }

        // Reached only when isEmptyUserModel is false; the service intent is built from the user's
        // username.
        Intent intent = envManager.chatYWManager.getService(
                MapperChat.mapperJsonByUserInfo(envManager.getUserInfoEnvModel().username));
        view.onNavigation(intent);
    }

    @Override
    public void toSearch() {
        view.onNavigation(25);
    }
}
