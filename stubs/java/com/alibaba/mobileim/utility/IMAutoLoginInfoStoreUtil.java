/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim.utility;

import android.content.SharedPreferences;

import com.alibaba.mobileim.StandInSession;

/** Before YWAPI.init nothing is stored: no app key, no user, signed out. */
public class IMAutoLoginInfoStoreUtil {

    public static String getAppkey() {
        SharedPreferences prefs = StandInSession.prefs();
        return prefs == null ? null : prefs.getString(StandInSession.KEY_APPKEY, null);
    }

    /** False while an IM session is signed in, true before the first login and after logout. */
    public static boolean getHasLogout() {
        SharedPreferences prefs = StandInSession.prefs();
        return prefs == null || prefs.getBoolean(StandInSession.KEY_HAS_LOGOUT, true);
    }

    public static String getLoginUserId() {
        SharedPreferences prefs = StandInSession.prefs();
        return prefs == null ? null : prefs.getString(StandInSession.KEY_USER_ID, null);
    }
}
