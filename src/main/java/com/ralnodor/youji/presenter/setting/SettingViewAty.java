/*
 * Settings activity that binds rows for cache, update check, password changes, about, service and
 * logout, and forwards each click to SettingPresenter. The presenter pushes the cache size, update
 * hint and logout visibility back through the view methods. Clearing the cache and logging out
 * both go through a hint dialog whose confirm callback calls the presenter's matching confirm
 * method; the logout dialog is kept and reused, while the cache dialog is built anew each time.
 */
package com.ralnodor.youji.presenter.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

@Route
public class SettingViewAty extends BaseViewActivityImp<SettingContract.Presenter> implements SettingContract.View {

    /**
     * Filled by the generated binding and marked Nullable like the other view fields.
     */
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.txt_setting_cache_size)
    TextView txtSettingCacheSize;
    @Nullable
    @BindView(R.id.txt_setting_update_hint)
    TextView txtSettingUpdateHint;
    @Nullable
    @BindView(R.id.txt_logout_button)
    TextView txtLoginOutButton;

    @Nullable
    @BindView(R.id.txt_setting_about)
    TextView txtSettingAbout;
    @Nullable
    @BindView(R.id.txt_setting_login_pwd)
    TextView txtSettingLoginPwd;
    @Nullable
    @BindView(R.id.txt_setting_pay_pwd)
    TextView txtSettingPayPwd;

    @Nullable
    @BindView(R.id.layout_setting_clear_cache)
    LinearLayout layoutSettingClearCache;
    @Nullable
    @BindView(R.id.layout_setting_check_update)
    LinearLayout layoutSettingCheckUpdate;

    /**
     * Null until the first logout click builds it.
     */
    private DialogHintBuilderFrag dialogLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the title is set here; the other rows are filled when the presenter handles its
        // init event.
        txtToolbarTitle.setText(R.string.title_activity_setting);
    }

    @NonNull
    @Override
    public SettingContract.Presenter getPresenter() {
        // The presenter receives this activity as its view, along with the shared EnvManager
        // instance.
        return new SettingPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void onSetCacheSize(String cache) {
        // Shows either a size string or, after a failed calculation, the error message.
        txtSettingCacheSize.setText(cache);
    }

    @Override
    public void onSetUpdateHint(boolean flag) {
        txtSettingUpdateHint.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSetLogoutShow(boolean flag) {
        txtLoginOutButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowDialogCache() {
        // Each request builds a new dialog; confirming runs the cache clear through the presenter.
        DialogHintBuilderFrag dialogHintBuilderFrag = new DialogHintBuilderFrag.DialogHintBuilder(8).setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
            @Override
            public void onConfirm() {
                presenter.toClearCacheConfirm();
            }
        }).build();
        dialogHintBuilderFrag.show(getSupportFragmentManager(), "");
    }

    @OnClick({R.id.txt_setting_login_pwd, R.id.txt_setting_pay_pwd, R.id.txt_setting_about, R.id.txt_setting_service})
    public void onNavigationClick(@NonNull View view) {
        switch (view.getId()) {
            // Navigation Page
            case R.id.txt_setting_login_pwd:
                // Actions 0 and 1 match the login and pay branches in ModifyPwdPresenter.
                presenter.toModifyPwd(0);
                break;
            case R.id.txt_setting_pay_pwd:
                presenter.toModifyPwd(1);
                break;
            case R.id.txt_setting_about:
                presenter.toAbout();
                break;
            case R.id.txt_setting_service:
                presenter.toService();
                break;
        }
    }

    /**
     * Clearing the cache asks for confirmation only when the presenter holds a size other than
     * "0B".
     */
    @OnClick({R.id.layout_setting_clear_cache, R.id.layout_setting_check_update})
    public void onOperateView(@NonNull View view) {
        switch (view.getId()) {
            // Operate
            case R.id.layout_setting_clear_cache:
                presenter.toClearCache();
                break;
            case R.id.layout_setting_check_update:
                presenter.checkUpdate();
                break;
        }
    }

    @OnClick(R.id.txt_logout_button)
    public void onLoginOutClick() {
        // Later clicks show the same dialog instance instead of building another.
        if (dialogLogout == null) {
            dialogLogout = new DialogHintBuilderFrag.DialogHintBuilder(7).setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                @Override
                public void onConfirm() {
                    // Logout runs only after the user confirms in the dialog.
                    presenter.toLogoutConfirm();
                }
            }).build();
        }
        dialogLogout.show(getSupportFragmentManager(), "");
    }
}
