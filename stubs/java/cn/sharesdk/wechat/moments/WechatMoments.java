/*
 * Stand-in for ShareSDK (MobSDK, cn.sharesdk.*), which no package registry serves: only the members
 * that ShareFrag calls. Nothing is sent anywhere; every share reaches the listener's onComplete at
 * once, on the calling thread.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * The WechatMoments platform: its name and share parameters only.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
