package com.ralnodor.youji.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnodor.youji.R;
import com.ralnodor.youji.utils.view.DoubleClickViewControl;

/**
 * Base of every activity: sets the layout, the toolbar's back icon and double tap, binds the views
 * and then calls initView.
 */
public abstract class BaseActivity extends AppCompatActivity implements DoubleClickViewControl.DoubleClickView {

    /**
     * Set in onCreate and null before it.
     */
    protected Context mContext;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * Whether the toolbar shows its back icon.
     */
    protected boolean isBackIcon() {
        return true;
    }

    /**
     * Whether a double tap on the toolbar calls backToTop.
     */
    protected boolean isToolbarDouble() {
        return true;
    }

    /**
     * Returning true consumes the back action; otherwise the screen finishes.
     */
    protected boolean onClickBack() {
        return false;
    }

    public void initView() {
    }

    @Override
    public void backToTop() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // The back listener is set before binding, so a subclass that binds its own click on the
        // back view replaces it.
        initToolbar();
        unbinder = ButterKnife.bind(this);
        // Last, so the views are bound when it runs.
        initView();
    }

    private void initToolbar() {
        // Not every layout has a back view or a toolbar.
        View backView = findViewById(R.id.layout_toolbar_left_back);
        if (backView != null) {
            if (isBackIcon()) {
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!onClickBack()) {
                            finish();
                        }
                    }
                });
            } else {
                backView.setVisibility(View.GONE);
            }
        }
        // The toolbar is looked up separately from the back view, so a layout may have either one
        // without the other.
        if (isToolbarDouble()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                new DoubleClickViewControl(this, toolbar);
            }
        }
    }

    /**
     * Hardware back and the toolbar back icon both go through onClickBack, so one override covers
     * both.
     */
    @Override
    public void onBackPressed() {
        if (!onClickBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, so they no longer point at the destroyed activity's views.
        unbinder.unbind();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The arguments fill the string resource's placeholders, as in getString.
     */
    public void showToast(@StringRes int resId, Object... formatArgs) {
        showToast(getString(resId, formatArgs));
    }
}
