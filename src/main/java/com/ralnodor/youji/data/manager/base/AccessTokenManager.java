/*
 * Supplies an access token, which may be null, together with an error code and an accompanying
 * message.
 */
package com.ralnodor.youji.data.manager.base;

import android.support.annotation.Nullable;

public interface AccessTokenManager {

    /**
     * 取得AccessToken
     */
    @Nullable
    String getAccessToken();

    /**
     * 取得错误码
     */
    int getCode();

    /**
     * 取得附带的错误信息
     */
    String getMsg();
}
