package com.ralnodor.youji.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.IntentMapper;
import com.ralnodor.youji.data.event.init.InitBaseEvent;
import com.ralnodor.youji.utils.BundleHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * An activity that is the view of a presenter. The presenter runs between onStart and onStop.
 */
public abstract class BaseViewActivityImp<P extends BasePresenter> extends BaseActivity implements BaseView<P> {

    protected P presenter;

    private ProgressDialog blockDialog;

    /**
     * Builds a new presenter on every call; the base calls it once and keeps the result in
     * presenter.
     */
    @NonNull
    public abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, because the initView that it calls may use the presenter.
        presenter = getPresenter();
        super.onCreate(savedInstanceState);
        // Runs once, after super.onCreate has bound the views and called initView.
        if (presenter instanceof BasePresenterImp) {
            ((BasePresenterImp) presenter).onDefaultView();
        }
        // A recreated screen posts its saved event again, and its presenter receives it on start.
        InitBaseEvent event = BundleHelper.getEvent(savedInstanceState);
        if (event != null) {
            // The presenter exists but is not registered until onStart, so the sticky event waits
            // on the bus until then.
            EventBus.getDefault().postSticky(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop, while the activity still counts as started.
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only event presenters add to the bundle. For other presenters it holds just what super
        // saved.
        if (presenter instanceof BasePresenterEventImp) {
            BasePresenterEventImp<?, ?> eventPresenter = (BasePresenterEventImp<?, ?>) presenter;
            if (eventPresenter.isSaveEvent()) {
                BundleHelper.saveEvent(outState, eventPresenter.getSaveEventData());
            }
        }
    }

    @Override
    public void onBlockLoading(boolean isOpen) {
        if (isOpen) {
            if (blockDialog == null) {
                // Made once and reused. It cannot be cancelled, so only onBlockLoading(false)
                // closes it.
                blockDialog = new ProgressDialog(mContext);
                blockDialog.setCancelable(false);
            }
            blockDialog.show();
        } else if (blockDialog != null) {
            blockDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onNavigation(int target) {
        // IntentMapper gives the activity class for the route id.
        startActivity(new Intent(mContext, IntentMapper.getIntentClass(target)));
    }

    @Override
    public boolean onNavigation(@Nullable Intent intent) {
        if (intent == null) {
            return false;
        }
        startActivity(intent);
        return true;
    }
}
