/*
 * Shows the password-change form: a password field, a captcha field with a clear icon and a send
 * button, and a confirm button. Text changes in either field go to the presenter, which answers
 * with the confirm button's enabled state. Clicks on send and confirm also go to the presenter,
 * which calls back to set the title, the countdown text and the button states.
 */
package com.ralnodor.youji.presenter.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;

import java.util.Locale;

@Route
public class ModifyPwdViewAty extends BaseViewActivityImp<ModifyPwdContract.Presenter> implements ModifyPwdContract.View {

    /**
     * The generated binding fills these views; the title and both inputs are looked up as optional
     * there and may be null if the layout lacks them.
     */
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.edit_input_main)
    EditText editInputMain;
    @Nullable
    @BindView(R.id.edit_input_sub)
    EditText editInputCaptcha;
    @Nullable
    @BindView(R.id.img_input_delete)
    ImageView imgInputDelete;
    @Nullable
    @BindView(R.id.txt_send_button)
    TextView txtCaptchaSend;
    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;

    /**
     * Format for the countdown text, filled with the seconds left in setCaptchaTime.
     */
    @BindString(R.string.txt_login_code_time)
    String stringFormat;

    @NonNull
    @Override
    public ModifyPwdContract.Presenter getPresenter() {
        // The presenter receives this activity as its view, along with the shared EnvManager
        // instance.
        return new ModifyPwdPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_paypwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the password field is switched to password input; the captcha field stays plain.
        TextViewUtils.setPassWordType(editInputMain);

        // One watcher serves both fields because each change re-reads both texts.
        TextWatcher listener = new MyTextChangeListener();
        editInputMain.addTextChangedListener(listener);
        editInputCaptcha.addTextChangedListener(listener);

        // Sets the confirm button's starting state from the current text before any typing
        // happens.
        presenter.onInputChange(editInputMain.getText(), editInputCaptcha.getText());
    }

    @Override
    public void onInitData(int action) {
        // Action 0 titles the screen for the login password and 1 for the pay password; other
        // values leave the title as it is, while the hints and button text below are set in every
        // case.
        switch (action) {
            case 0:
                txtToolbarTitle.setText(R.string.title_activity_modify_login_pwd);
                break;
            case 1:
                txtToolbarTitle.setText(R.string.title_activity_modify_pay_pwd);
                break;
        }
        txtFloatButton.setText(R.string.txt_float_button_modify_confirm);
        editInputMain.setHint(R.string.hint_modify_pwd);
        editInputCaptcha.setHint(R.string.hint_modify_captcha);
    }

    @OnClick({R.id.img_input_delete, R.id.txt_send_button, R.id.txt_float_button})
    public void onViewClicked(@NonNull View view) {
        switch (view.getId()) {
            case R.id.txt_float_button:
                presenter.toConfirm(editInputMain.getText().toString(), editInputCaptcha.getText().toString());
                break;
            // The clear icon empties only the captcha field.
            case R.id.img_input_delete:
                editInputCaptcha.setText("");
                break;
            case R.id.txt_send_button:
                presenter.toFetchCaptcha();
                break;
        }
    }

    @Override
    public void setCaptchaTime(int second) {
        // Locale.CHINA fixes the number formatting whatever the device locale is; passing 45 puts
        // 45 into the format's placeholder.
        txtCaptchaSend.setText(String.format(Locale.CHINA, stringFormat, second));
    }

    @Override
    public void setCaptchaEnable(boolean enable) {
        // When enabled it shows the request hint; when disabled it shows the waiting text until
        // the first countdown tick replaces it.
        txtCaptchaSend.setEnabled(enable);
        txtCaptchaSend.setText(enable ? R.string.txt_login_code_hint : R.string.txt_login_code_wait);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        txtFloatButton.setEnabled(enable);
    }

    /**
     * Forwards every edit of either field so the presenter can recompute the confirm button state.
     */
    private class MyTextChangeListener extends TextWatcherSimpleAdapter {

        @Override
        public void afterTextChanged(Editable s) {
            // Skips updates while the presenter is not yet set.
            if (presenter != null) {
                presenter.onInputChange(editInputMain.getText(), editInputCaptcha.getText());
            }
        }
    }
}
