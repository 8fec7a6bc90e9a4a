/*
 * Collects the settings for one image load and passes them to ImageLoadGlide, whose constructor
 * starts the Glide request at once. The static factories choose the mode: loadGif targets a
 * drawable resource id, and load targets a url given directly or built from an ImageModel and a
 * size string. The constructor fills the defaults for each mode, and the setters replace drawables
 * and return this for chaining. build must be called last.
 */
package com.ralnodor.youji.imageload;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.ralnodor.youji.R;
import com.ralnodor.youji.data.helper.HelperImage;
import com.ralnodor.youji.data.model.common.ImageModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageLoadBuilder {

    /**
     * Chooses the branch ImageLoadGlide takes: GLIDE loads the url, GIF loads resId.
     */
    @IntDef({Model.GLIDE, Model.GIF})
    public @interface Model {
        int GLIDE = 0;
        int GIF = 1;
    }

    /**
     * Only CENTER_CROP is defined. Any other srcType value makes ImageLoadGlide use fitCenter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SrcType {
        int CENTER_CROP = 1;
    }

    /**
     * Read only in GLIDE mode: false decodes a still bitmap, true decodes an animated gif.
     */
    boolean asGif = false;
    int srcType = SrcType.CENTER_CROP;
    Context mContext;
    ImageView imageView;
    @Model
    int model;
    String url;
    Drawable drawablePlace;
    Drawable drawableError;
    /**
     * When set, Glide binds the request to this fragment instead of the context. Every factory
     * except the four-argument load passes null.
     */
    Fragment fragment;
    ViewPropertyAnimation.Animator animator;
    int resId;

    private ImageLoadBuilder(@Model int model, @NonNull ImageView imageView, String url,
                             int resId, Fragment fragment) {
        this.mContext = imageView.getContext();
        this.imageView = imageView;
        this.url = url;
        this.fragment = fragment;

        this.model = model;
        // GLIDE mode gets default placeholder and error drawables here, which the setters can
        // replace later. GIF mode keeps only the resource id and leaves both drawables null.
        switch (model) {
            case Model.GLIDE:
                this.drawablePlace = ContextCompat.getDrawable(mContext, R.color.gray_normal_A12);
                this.drawableError = ContextCompat.getDrawable(mContext, R.drawable.btn_placeholder);
                break;
            case Model.GIF:
                this.resId = resId;
                break;
            default:
                break;
        }
    }

    //动画效果
    public static final ViewPropertyAnimation.Animator fadeAnimator =
            new ViewPropertyAnimation.Animator() {
                @Override
                public void animate(@NonNull View view) {
                    // Alpha is set to zero first so the view does not show fully opaque before the
                    // 300 ms fade from 0 to 1 starts.
                    view.setAlpha(0f);
                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                    fadeAnim.setDuration(300);
                    fadeAnim.start();
                }
            };

    /**
     * 加载方法 需要设置一个可操作的imageview
     *
     * @param imageView imageview
     * @param resId     资源id
     * @return Builder
     */
    @Nullable
    public static ImageLoadBuilder loadGif(@NonNull ImageView imageView, int resId) {
        // GIF mode never reads the empty url. The null fragment binds the request to the view's
        // context.
        ImageLoadBuilder builder = new ImageLoadBuilder(Model.GIF, imageView, "", resId, null);
        return builder;
    }


    @Nullable
    public static ImageLoadBuilder load(@NonNull ImageView imageView, String url) {
        ImageLoadBuilder builder = new ImageLoadBuilder(Model.GLIDE, imageView, url, 0, null);
        return builder;
    }

    @NonNull
    public static ImageLoadBuilder load(@NonNull ImageView imageView, @NonNull ImageModel imageModel, @NonNull String size) {
        return load(imageView, imageModel, size, null);
    }

    @NonNull
    public static ImageLoadBuilder load(@NonNull ImageView imageView, @NonNull ImageModel imageModel, @NonNull String size, Fragment fragment) {
        // Resolves the sized url from the image model here; the builder keeps only the resulting
        // string.
        final String url = HelperImage.getUriWithSize(imageModel, size);
        ImageLoadBuilder builder = new ImageLoadBuilder(Model.GLIDE, imageView, url, 0, fragment);
        return builder;
    }

    @NonNull
    public ImageLoadGlide build() {
        // Building starts the load immediately, so every setter call must come before this one.
        ImageLoadGlide glide = new ImageLoadGlide(ImageLoadBuilder.this);
        return glide;
    }


    /**
     * 设置placeholder
     *
     * @param drawablePlaceId id
     * @return Builder
     */
    @NonNull
    public ImageLoadBuilder setDrawablePlace(@DrawableRes int drawablePlaceId) {
        return setDrawablePlace(ContextCompat.getDrawable(mContext, drawablePlaceId));
    }


    /**
     * 设置placeholder
     *
     * @param drawablePlace placeholder
     * @return Builder
     */
    @NonNull
    public ImageLoadBuilder setDrawablePlace(Drawable drawablePlace) {
        this.drawablePlace = drawablePlace;
        return this;
    }

    /**
     * 设置error
     *
     * @param drawableErrorId error Id
     * @return Builder
     */
    @NonNull
    public ImageLoadBuilder setDrawableError(@DrawableRes int drawableErrorId) {
        return setDrawableError(ContextCompat.getDrawable(mContext, drawableErrorId));
    }

    /**
     * 设置error
     *
     * @param drawableError error
     * @return Builder
     */
    @NonNull
    public ImageLoadBuilder setDrawableError(Drawable drawableError) {
        this.drawableError = drawableError;
        return this;
    }
}
