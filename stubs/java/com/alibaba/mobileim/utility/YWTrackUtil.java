/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Nothing is tracked; a given callback gets onSuccess at once. */
public class YWTrackUtil {

    public static void init(String userId, String appKey, IWxCallback callback) {
        answer(callback);
    }

    public static void addTrack(String title, String url, IWxCallback callback) {
        answer(callback);
    }

    public static void updateExtraInfo(String extra, String tip, IWxCallback callback) {
        answer(callback);
    }

    private static void answer(IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
