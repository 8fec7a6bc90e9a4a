package com.ralnodor.youji.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralnodor.youji.data.event.init.InitBaseEvent;
import com.ralnodor.youji.utils.BundleHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * An activity started by a sticky Init event, without a presenter. It is registered on the event
 * bus between onStart and onStop, and the Init event is consumed once it has arrived.
 */
public abstract class BaseEventActivity<E extends InitBaseEvent> extends BaseActivity {

    protected E initEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs inside super.onCreate, before any event is posted, so initEvent is still
        // null there.
        super.onCreate(savedInstanceState);
        // A recreated screen posts its saved event again, and receives it once registered.
        E event = BundleHelper.getEvent(savedInstanceState);
        if (event != null) {
            // Posted as sticky, so it waits on the bus until onStart registers this activity.
            EventBus.getDefault().postSticky(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering hands a pending sticky event only to a subscriber marked sticky, so the
        // subclass's @Subscribe needs sticky = true.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Subclasses override this with their own @Subscribe, which must not be put here: the erased
     * onEvent(InitBaseEvent) would receive every Init event.
     */
    public void onEvent(@Nullable E event) {
        initEvent = event;
        if (event != null) {
            // Removing it stops the next screen of the same type from picking up this event when
            // it registers.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Whether the event is saved for the screen's recreation.
     */
    protected boolean isSaveEvent() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isSaveEvent()) {
            // initEvent is still null here if no event has arrived yet.
            BundleHelper.saveEvent(outState, initEvent);
        }
    }
}
