package com.ralnodor.youji.base;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.event.init.InitBaseEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;

/**
 * A presenter started by a sticky Init event. It is registered on the event bus between start and
 * stop, and the Init event is consumed once it has arrived.
 */
public abstract class BasePresenterEventImp<E extends InitBaseEvent, V extends BaseView> extends BasePresenterImp<V> {

    protected E initEvent;

    public BasePresenterEventImp(V view, EnvManager envManager) {
        super(view, envManager);
    }

    /**
     * Subclasses override this with their own @Subscribe, which must not be put here: the erased
     * onEvent(InitBaseEvent) would receive every Init event.
     */
    public void onEvent(@Nullable E event) {
        initEvent = event;
        if (event != null) {
            // Removing it stops a later presenter of the same type from receiving this event when
            // it registers.
            eventBus.removeStickyEvent(event);
        }
    }

    /**
     * Removes a sticky Result event once it has been handled.
     */
    protected void removeOtherEvent(Object event) {
        eventBus.removeStickyEvent(event);
    }

    /**
     * Whether the view saves the event for its recreation.
     */
    protected boolean isSaveEvent() {
        return true;
    }

    /**
     * The event saved with the view's state; null when none has arrived.
     */
    protected E getSaveEventData() {
        return initEvent;
    }

    @Override
    public void start() {
        super.start();
        // Registered after super.start, so a sticky event delivered during register finds the
        // subclass's start work already done.
        eventBus.register(this);
    }

    @Override
    public void stop() {
        super.stop();
        // Unregistered after super.stop, so events can still arrive while the subclass stops.
        eventBus.unregister(this);
    }
}
