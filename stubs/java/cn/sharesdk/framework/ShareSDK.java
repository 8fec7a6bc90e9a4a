/*
 * Stand-in for ShareSDK (MobSDK, cn.sharesdk.*), which no package registry serves: only the members
 * that ShareFrag calls. Nothing is sent anywhere; every share reaches the listener's onComplete at
 * once, on the calling thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Hands out the platform for a name.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
