/*
 * Connects a fragment to its presenter. onCreate builds the presenter and posts any saved Init
 * event again as sticky, and onViewCreated sets the first view state once BaseFragment has bound
 * the views. onStart and onStop run the presenter, and onSaveInstanceState stores the event held
 * by an event presenter. The reposted event reaches the presenter when start registers it on the
 * bus.
 */
package com.ralnodor.youji.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralnodor.IntentMapper;
import com.ralnodor.youji.data.event.init.InitBaseEvent;
import com.ralnodor.youji.utils.BundleHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment that is the view of a presenter. The presenter is made in onCreate and runs between
 * onStart and onStop.
 */
public abstract class BaseViewFragmentImp<P extends BasePresenter> extends BaseFragment implements BaseView<P> {

    protected P presenter;

    private ProgressDialog blockDialog;

    /**
     * Builds a new presenter on every call; the base calls it once and keeps the result in
     * presenter.
     */
    @NonNull
    public abstract P getPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super and outside the view callbacks, so one presenter serves the fragment across
        // every rebuild of its view.
        presenter = getPresenter();
        // A recreated fragment posts its saved event again, and its presenter receives it on
        // start.
        InitBaseEvent event = BundleHelper.getEvent(savedInstanceState);
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after each onCreateView, so a rebuilt view gets its first state again.
        if (presenter instanceof BasePresenterImp) {
            ((BasePresenterImp) presenter).onDefaultView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        // Stopped before super, so the presenter leaves the bus while the fragment is still
        // started.
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter instanceof BasePresenterEventImp) {
            BasePresenterEventImp<?, ?> eventPresenter = (BasePresenterEventImp<?, ?>) presenter;
            if (eventPresenter.isSaveEvent()) {
                // Saves whatever getSaveEventData returns, which is null until an Init event has
                // arrived.
                BundleHelper.saveEvent(outState, eventPresenter.getSaveEventData());
            }
        }
    }

    @Override
    public void onBlockLoading(boolean isOpen) {
        if (isOpen) {
            if (blockDialog == null) {
                // Made once and reused, so repeated opens show the same dialog; because it cannot
                // be cancelled, only onBlockLoading(false) closes it.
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
        // getActivity is null once the fragment is detached, so this must be called while it is
        // attached.
        getActivity().finish();
    }

    @Override
    public void onNavigation(int target) {
        // IntentMapper maps the route id to the activity class to open.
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
