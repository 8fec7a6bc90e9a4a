/*
 * Gives each fragment the context saved in onAttach, a pager visibility flag and a ButterKnife
 * binding tied to its view's life. initView and backToTop are empty hooks that a subclass
 * overrides and calls itself.
 */
package com.ralnodor.youji.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment: inflates the layout and binds its views in onCreateView. It never calls
 * initView by itself; each fragment does when its data should load.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    /**
     * Follows setUserVisibleHint, which a pager calls for its pages.
     */
    protected boolean isVisibleToUser;

    /**
     * Replaced on every onCreateView, so a fragment whose view is rebuilt rebinds its fields to
     * the new views.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    public void initView() {
    }

    public void backToTop() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The field starts false and only this override sets it, so outside a pager it stays
        // false.
        this.isVisibleToUser = isVisibleToUser;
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
        // Clears the bound fields so the old views are not held while the fragment waits, for
        // example on the back stack.
        unbinder.unbind();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId, Object... formatArgs) {
        // Formats through the context: a resource "%d items" with 3 gives "3 items".
        showToast(mContext.getString(resId, formatArgs));
    }
}
