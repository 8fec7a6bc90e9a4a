package com.ralnodor.youji;

import android.app.Application;

import com.ralnodor.youji.data.manager.helper.CacheHelper;
import com.ralnodor.youji.data.manager.impl.ChatYWManagerImpl;
import com.ralnodor.youji.data.manager.impl.DBManagerImpl;
import com.ralnodor.youji.data.manager.impl.PersistManagerImpl;
import com.ralnodor.youji.data.manager.runtime.EnvManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Starts the data layer. The order matters: EnvManager reads the latest user index through
 * PersistManager and the account and user through DBManager, and DBManager loads BaseManager,
 * whose handler needs the main looper, on the main thread. The default EventBus takes the
 * generated subscriber index.
 */
public class YoujiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // installDefaultEventBus throws once a default bus exists. It must run before any
            // EventBus.getDefault call, or that call makes a bus without the generated index.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Installed already: tests start the Application again in the same JVM.
        }
        PersistManagerImpl.getInstance().init(this);
        DBManagerImpl.getInstance().init(this);
        // Until this sets the folder, CacheHelper stores nothing, so requests made earlier skip
        // the cache.
        CacheHelper.getInstance().init(this);
        EnvManager.getInstance().init(this);
        ChatYWManagerImpl.getInstance().initYWSDK(this);
    }
}
