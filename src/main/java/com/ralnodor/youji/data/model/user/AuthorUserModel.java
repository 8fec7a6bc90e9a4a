/*
 * Holds an author's user id and nickname, plus an avatar image that may be null.
 */
package com.ralnodor.youji.data.model.user;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class AuthorUserModel {
    public String userId;
    @Nullable
    public ImageModel avatar;
    public String nickname;
}
