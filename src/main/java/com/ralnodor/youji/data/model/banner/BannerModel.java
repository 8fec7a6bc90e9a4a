/*
 * One banner: an image that may be null, a title and the web address it links to.
 */
package com.ralnodor.youji.data.model.banner;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class BannerModel {
    @Nullable
    public ImageModel imageModel;
    public String title;
    public String webUrl;
}
