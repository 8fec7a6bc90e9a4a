/*
 * Activity for logging in with a phone number and a captcha. It passes every click and text change
 * to a LoginCaptchaPresenter and applies what the presenter sends back to the fields and buttons.
 * The same text watcher on both inputs reports each edit, so the presenter can keep the login
 * button in step. A keyboard listener on the scroll view collapses the app bar while the keyboard
 * is up and expands it when the keyboard goes, with appExpanded keeping this to one request per
 * change.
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.view.KeyBoardShowHideListener;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;

import java.util.Locale;

@Route
public class LoginCaptchaViewAty extends BaseViewActivityImp<LoginCaptchaContract.Presenter>
        implements LoginCaptchaContract.View {
    /**
     * The views below are filled by LoginCaptchaViewAty_ViewBinding; the ones it looks up as
     * optional are null when the layout has no such id.
     */
    @Nullable
    @BindView(R.id.img_login_logo)
    ImageView imgLoginLogo;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Nullable
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @Nullable
    @BindView(R.id.edit_input_main)
    EditText editLoginPhone;
    @Nullable
    @BindView(R.id.edit_input_sub)
    EditText editLoginCaptcha;
    @Nullable
    @BindView(R.id.img_input_delete)
    ImageView imgInputDelete;
    @Nullable
    @BindView(R.id.txt_send_button)
    TextView txtCaptchaSend;
    @Nullable
    @BindView(R.id.txt_login_other_way)
    TextView txtLoginOtherWay;
    @Nullable
    @BindView(R.id.txt_login_button)
    TextView txtLoginButton;
    @Nullable
    @BindView(R.id.txt_login_protocol)
    TextView txtLoginProtocol;
    @Nullable
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * The app bar state last requested. It is set at once in postSetExpanded, so the keyboard
     * listener does not post the same change twice.
     */
    private boolean appExpanded = true;
    @Nullable
    private KeyBoardShowHideListener keyBoardShowHideListener;
    /**
     * Format string for the countdown text; setCaptchaTime fills it with the seconds left.
     */
    @BindString(R.string.txt_login_code_time)
    String stringFormat;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_captcha;
    }

    @Override
    protected boolean isBackIcon() {
        return false;
    }

    @NonNull
    @Override
    public LoginCaptchaContract.Presenter getPresenter() {
        return new LoginCaptchaPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        editLoginPhone.setHint(R.string.hint_login_captcha_phone);
        editLoginCaptcha.setHint(R.string.hint_login_captcha_code);
        TextViewUtils.setNumberType(editLoginCaptcha);
        keyBoardShowHideListener = new KeyBoardShowHideListener(this,
                scrollView, new MyKeyBoardListener());
        // One watcher serves both fields, because it reads both texts on every change, whichever
        // field fired.
        TextWatcher textWatcher = new MyTextChangeListener();
        editLoginCaptcha.addTextChangedListener(textWatcher);
        editLoginPhone.addTextChangedListener(textWatcher);
        // Runs once so the login button matches any text already in the fields when the screen
        // opens.
        presenter.onInputChange(editLoginPhone.getText(), editLoginCaptcha.getText());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onFinish();
                break;
        }
        // Every menu item is reported as handled, not only Home.
        return true;
    }

    @OnClick({R.id.img_input_delete, R.id.txt_send_button, R.id.txt_login_button,
            R.id.txt_login_protocol, R.id.txt_login_other_way})
    public void onClick(@NonNull View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txt_login_other_way:
                presenter.toLoginByOther(editLoginPhone.getText().toString());
                break;
            case R.id.img_input_delete:
                // The delete icon clears only the captcha field, not the phone.
                editLoginCaptcha.setText("");
                break;
            case R.id.txt_send_button:
                presenter.toFetchCaptcha(editLoginPhone.getText().toString());
                break;
            case R.id.txt_login_button:
                presenter.toLogin(editLoginPhone.getText().toString(), editLoginCaptcha.getText().toString());
                break;
            case R.id.txt_login_protocol:
                presenter.toProtocol();
                break;
        }
    }

    /**
     * appExpanded is updated before the post, so a keyboard event that arrives in the meantime
     * sees the new state. The expand or collapse itself runs later, from appBar's message queue.
     */
    private void postSetExpanded(final boolean isExpanded) {
        appExpanded = isExpanded;
        appBar.post(new Runnable() {
            @Override
            public void run() {
                appBar.setExpanded(isExpanded);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener's global layout listener so it stops calling into this
        // activity after it is destroyed.
        keyBoardShowHideListener.removeOnGlobalLayoutListener();
    }

    @Override
    public void setInitDate(String phone) {
        editLoginPhone.setText(phone);
        // Puts the cursor after the prefilled phone.
        editLoginPhone.setSelection(editLoginPhone.getText().length());
    }

    @Override
    public void setCaptchaTime(int time) {
        // Called on each timer tick while the countdown runs, replacing the button text that
        // setCaptchaEnable set.
        txtCaptchaSend.setText(String.format(Locale.CHINA, stringFormat, time));
    }

    @Override
    public void setCaptchaEnable(boolean isEnable) {
        txtCaptchaSend.setEnabled(isEnable);
        // When disabled, the button shows the waiting text until the first tick replaces it with
        // the countdown.
        txtCaptchaSend.setText(isEnable ? R.string.txt_login_code_hint : R.string.txt_login_code_wait);
    }

    @Override
    public void setLoginEnable(boolean isEnable) {
        txtLoginButton.setEnabled(isEnable);
    }

    private class MyTextChangeListener extends TextWatcherSimpleAdapter {
        @Override
        public void afterTextChanged(@NonNull Editable s) {
            presenter.onInputChange(editLoginPhone.getText(), editLoginCaptcha.getText());
        }
    }

    private class MyKeyBoardListener implements KeyBoardShowHideListener.OnKeyBoardChangeListener {
        @Override
        public void onShowKeyboard(int height) {
            // The appExpanded checks drop repeated keyboard events that would not change the app
            // bar.
            if (appExpanded) {
                postSetExpanded(false);
            }
        }

        @Override
        public void onHideKeyboard() {
            if (!appExpanded) {
                postSetExpanded(true);
            }
        }
    }
}
