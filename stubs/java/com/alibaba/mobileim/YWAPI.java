/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

    public static void init(Application application, String appKey) {
        StandInSession.application = application;
        StandInSession.prefs().edit().putString(StandInSession.KEY_APPKEY, appKey).commit();
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        // The appKey is ignored here; the SDK binds the kit to that app key.
        return new YWIMKit(userId);
    }
}
