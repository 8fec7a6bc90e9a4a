package com.ralnodor.youji.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the bottom sheets. The content view is inflated and set up once, and the same instance
 * can be shown again: resetView runs on every showing.
 */
public abstract class BaseBottomSheetFrag extends BottomSheetDialogFragment {

    /**
     * Set in onAttach. onCreateDialog inflates with it, and a fragment is always attached before
     * that runs.
     */
    protected Context mContext;

    protected View rootView;

    protected BottomSheetBehavior mBehavior;

    public abstract int getLayoutResId();

    /**
     * Called once, after rootView is inflated.
     */
    public abstract void initView();

    /**
     * Called on every showing, before the content is set.
     */
    public void resetView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (rootView == null) {
            // Inflated without a parent, because setContentView puts it inside the dialog's own
            // sheet container.
            rootView = LayoutInflater.from(mContext).inflate(getLayoutResId(), null);
            initView();
        }
        resetView();
        setContentView(dialog);
        // The dialog wraps the content in its sheet view, which holds the behavior.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        return dialog;
    }

    /**
     * An override must still give rootView a parent, because the behavior is read from that
     * parent.
     */
    protected void setContentView(Dialog dialog) {
        dialog.setContentView(rootView);
    }

    /**
     * With the animation the sheet slides out, which dismisses it; otherwise it is dismissed at
     * once.
     */
    public void close(boolean isAnimation) {
        if (isAnimation) {
            // mBehavior is null until a dialog has been created, so close(true) only works after
            // the sheet has been shown.
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is kept for the next showing, so it leaves the old dialog's sheet.
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
