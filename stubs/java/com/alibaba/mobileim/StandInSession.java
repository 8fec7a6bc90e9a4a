/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Not an SDK class: the stand-in's own state (app key, signed-in user, logout flag), kept in the
 * application's preferences from YWAPI.init on, as the SDK keeps its auto-login data.
 */
public final class StandInSession {
    public static final String KEY_APPKEY = "appkey";
    public static final String KEY_USER_ID = "login_user_id";
    public static final String KEY_HAS_LOGOUT = "has_logout";

    static Application application;

    private StandInSession() {
    }

    /** Null before YWAPI.init. */
    public static SharedPreferences prefs() {
        return application == null ? null : application.getSharedPreferences("openim_stand_in", 0);
    }
}
