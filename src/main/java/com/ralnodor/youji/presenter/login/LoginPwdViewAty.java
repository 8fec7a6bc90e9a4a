/*
 * Activity that shows the password login form and forwards user input to a LoginPwdPresenter,
 * which answers through setLoginEnable and onInitDate. onCreate installs the toolbar, masks the
 * password field, and attaches one text watcher to both fields plus a keyboard listener. It then
 * asks the presenter for the initial button state. The keyboard listener collapses the app bar
 * while the keyboard is shown and expands it when hidden, using appExpanded to remember the last
 * requested state.
 */
package com.ralnodor.youji.presenter.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.view.KeyBoardShowHideListener;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;

@Route
public class LoginPwdViewAty extends BaseViewActivityImp<LoginPwdContract.Presenter> implements LoginPwdContract.View {

    @Nullable
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @Nullable
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @BindView(R.id.edit_input_main)
    EditText editInputMain;

    @Nullable
    @BindView(R.id.edit_input_sub)
    EditText editInputSub;

    @Nullable
    @BindView(R.id.txt_login_button)
    TextView txtLoginButton;

    @Nullable
    @BindView(R.id.txt_login_protocol)
    TextView txtLoginProtocol;

    @Nullable
    @BindView(R.id.img_input_delete)
    ImageView imgInputDelete;

    @Nullable
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Created in onCreate and detached again in onDestroy.
     */
    @Nullable
    private KeyBoardShowHideListener keyBoardShowHideListener;

    /**
     * Holds the last expansion state requested through postSetExpanded. It starts true, so the
     * first keyboard show collapses the bar, and the listener compares against it to avoid
     * repeating a request.
     */
    private boolean appExpanded = true;

    @NonNull
    @Override
    public LoginPwdContract.Presenter getPresenter() {
        // Builds a new presenter on each call, bound to this view and the shared EnvManager
        // instance.
        return new LoginPwdPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_pwd;
    }

    @Override
    protected boolean isBackIcon() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound toolbar becomes the action bar so the home-as-up arrow can show. Taps on the
        // arrow arrive in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextViewUtils.setPassWordType(editInputSub);

        editInputMain.setHint(R.string.hint_login_pwd_account);
        editInputSub.setHint(R.string.hint_login_pwd_password);

        keyBoardShowHideListener = new KeyBoardShowHideListener(this, scrollView, new MyKeyBoardListener());

        // One watcher serves both fields, because afterTextChanged rereads both texts instead of
        // using the Editable that changed.
        TextWatcher textWatcher = new MyTextChangeListener();
        editInputMain.addTextChangedListener(textWatcher);
        editInputSub.addTextChangedListener(textWatcher);
        // Sets the button state for the starting contents, because the watcher only fires on later
        // edits. With both fields empty the button starts disabled.
        presenter.onInputChange(editInputMain.getText(), editInputSub.getText());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onFinish();
                break;
        }
        // Returns true for every item, including ones not matched by the switch.
        return true;
    }

    @OnClick({R.id.txt_login_button, R.id.txt_login_protocol, R.id.img_input_delete, R.id.txt_login_other_way})
    public void onClick(@NonNull View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_input_delete:
                // The delete icon clears only the password field.
                editInputSub.setText("");
                break;
            case R.id.txt_login_other_way:
                presenter.toLoginByOther(editInputMain.getText().toString());
                break;
            case R.id.txt_login_button:
                presenter.toLogin(editInputMain.getText().toString(), editInputSub.getText().toString());
                break;
            case R.id.txt_login_protocol:
                presenter.toProtocol();
                break;
        }
    }

    @Override
    public void onInitDate(String data) {
        // setText fires the text watcher, so a prefilled account also reruns the enable check.
        editInputMain.setText(data);
    }

    @Override
    public void setLoginEnable(boolean isEnable) {
        txtLoginButton.setEnabled(isEnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the global layout listener that the keyboard helper registered on the scroll
        // view.
        keyBoardShowHideListener.removeOnGlobalLayoutListener();
    }

    private void postSetExpanded(final boolean isExpanded) {
        appExpanded = isExpanded;
        // Posting defers the expand or collapse to the app bar's message queue. appExpanded is
        // updated at once, so keyboard callbacks that arrive before the post runs don't queue the
        // same change again.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                appBar.setExpanded(isExpanded);
            }
        });
    }

    private class MyTextChangeListener extends TextWatcherSimpleAdapter {

        @Override
        public void afterTextChanged(Editable s) {
            // Skips the update while no presenter is set.
            if (presenter != null) {
                presenter.onInputChange(editInputMain.getText(), editInputSub.getText());
            }
        }
    }

    private class MyKeyBoardListener implements KeyBoardShowHideListener.OnKeyBoardChangeListener{

        @Override
        public void onShowKeyboard(int keyboardHeight) {
            // Collapses only when the bar is currently marked expanded, so repeated show callbacks
            // post at most one change.
            if (appExpanded){
                postSetExpanded(false);
            }
        }

        @Override
        public void onHideKeyboard() {
            // Expands only when the bar was marked collapsed, which mirrors the check in
            // onShowKeyboard.
            if (!appExpanded){
                postSetExpanded(true);
            }
        }
    }
}
