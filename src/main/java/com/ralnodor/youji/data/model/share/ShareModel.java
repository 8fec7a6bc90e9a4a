/*
 * Carries the url, title, text and item id to share, plus an image that may be null.
 */
package com.ralnodor.youji.data.model.share;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class ShareModel {

    public String url;
    @Nullable
    public ImageModel imageModel;
    public String title;
    public String text;

    public String itemId;
}
