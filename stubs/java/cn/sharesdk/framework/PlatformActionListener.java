/*
 * Stand-in for ShareSDK (MobSDK, cn.sharesdk.*), which no package registry serves: only the members
 * that ShareFrag calls. Nothing is sent anywhere; every share reaches the listener's onComplete at
 * once, on the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
