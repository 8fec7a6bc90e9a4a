/*
 * Gives dialog subclasses the context saved in onAttach, an optional no-title style and a
 * ButterKnife binding that lives as long as the dialog's view; the subclass supplies only
 * getLayoutId.
 */
package com.ralnodor.youji.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the dialogs: a title-less dialog by default, whose layout is inflated and bound in
 * onCreateView.
 */
public abstract class BaseDialogFrag extends DialogFragment {

    protected Context mContext;

    /**
     * Set in onCreateView and released in onDestroyView, so it only ever holds the bindings of the
     * current view.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * Returning false keeps the style untouched, for a dialog that supplies its own theme.
     */
    protected boolean isSetDefaultStyle() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSetDefaultStyle()) {
            // A theme of zero keeps the theme that DialogFragment picks for the chosen style.
            setStyle(STYLE_NO_TITLE, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binds to rootView because getView is still null until onCreateView returns.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so the views of a destroyed dialog are not held while the
        // fragment object lives on.
        unbinder.unbind();
    }

    public void showToast(String msg) {
        // mContext is set only once onAttach has run, so toasts must come after attaching.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
