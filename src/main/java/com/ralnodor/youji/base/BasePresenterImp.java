package com.ralnodor.youji.base;

import com.ralnodor.youji.data.manager.runtime.EnvManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the view, the runtime environment and the event bus that every presenter uses.
 */
public abstract class BasePresenterImp<V extends BaseView> implements BasePresenter {

    protected V view;
    protected EnvManager envManager;
    /**
     * Read when the presenter is constructed, so the default bus must be installed before any
     * presenter is made.
     */
    protected EventBus eventBus = EventBus.getDefault();

    /**
     * view and envManager are stored as given, with no null check.
     */
    public BasePresenterImp(V view, EnvManager envManager) {
        this.view = view;
        this.envManager = envManager;
    }

    /**
     * Sets the views' first state. The view base calls it once, after its views are bound.
     */
    protected void onDefaultView() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
