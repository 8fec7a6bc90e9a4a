/*
 * Declares the instant-messaging setup built on YWIMKit. It covers initializing with the
 * Application, logging in and out with callbacks and exposing the kit. It also builds a possibly
 * null service Intent from order JSON and sends item-scan, item and order messages to the service.
 */
package com.ralnodor.youji.data.manager.impl;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.mobileim.YWIMKit;
import com.ralnodor.commonality.callback.CallbackWithVoid;

import org.json.JSONObject;

public interface ChatYWManager {
    void initYWSDK(Application application);

    void loginYW(@NonNull String userid, String pwd, @NonNull CallbackWithVoid callback);

    void logoutYW(@Nullable CallbackWithVoid callback);

    YWIMKit getIMKit();

    @Nullable
    Intent getService(JSONObject orderDetailJSON);

    void addScanTrack(String itemId);

    void sendMarketMessageToService(String itemId);

    void sendOrderMessageToService(String orderId);
}
