/*
 * Stand-in for ShareSDK (MobSDK, cn.sharesdk.*), which no package registry serves: only the members
 * that ShareFrag calls. Nothing is sent anywhere; every share reaches the listener's onComplete at
 * once, on the calling thread.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The Wechat platform: its name and share parameters only.
 */
public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
