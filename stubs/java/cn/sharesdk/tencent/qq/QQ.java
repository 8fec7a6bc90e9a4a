/*
 * Stand-in for ShareSDK (MobSDK, cn.sharesdk.*), which no package registry serves: only the members
 * that ShareFrag calls. Nothing is sent anywhere; every share reaches the listener's onComplete at
 * once, on the calling thread.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * The QQ platform: its name and share parameters only.
 */
public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
