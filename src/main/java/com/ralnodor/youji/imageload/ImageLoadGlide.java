/*
 * Turns a finished ImageLoadBuilder into a Glide request and starts it inside the constructor; the
 * object holds no state afterwards. GLIDE mode loads the url with crop, an optional animator and
 * placeholder and error drawables, decoding it as a bitmap or a gif. GIF mode plays a drawable
 * resource as a gif with nothing else applied.
 */
package com.ralnodor.youji.imageload;

import android.support.annotation.NonNull;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ImageLoadGlide {

    public ImageLoadGlide(@NonNull ImageLoadBuilder builder) {
        if (builder.model == ImageLoadBuilder.Model.GLIDE) {
            DrawableTypeRequest<String> drawableTypeRequest;
            // With a fragment, the request follows the fragment's lifecycle; without one, the
            // view's context is used.
            if (builder.fragment == null) {
                drawableTypeRequest = Glide.with(builder.mContext).load(builder.url);
            } else {
                drawableTypeRequest = Glide.with(builder.fragment).load(builder.url);
            }
            if (builder.srcType == ImageLoadBuilder.SrcType.CENTER_CROP) {
                drawableTypeRequest.centerCrop();
            } else {
                drawableTypeRequest.fitCenter();
            }
            if (builder.animator != null) {
                drawableTypeRequest.animate(builder.animator);
            }
            // Unless asGif is set, the url decodes to a still bitmap, so an animated source shows
            // only its first frame.
            if (!builder.asGif) {
                BitmapTypeRequest<String> bitmapTypeRequest = drawableTypeRequest.asBitmap();
                if (builder.animator != null) {
                    bitmapTypeRequest.animate(builder.animator);
                }
                bitmapTypeRequest.placeholder(builder.drawablePlace)
                        .error(builder.drawableError)
                        .into(builder.imageView);
            } else {
                drawableTypeRequest.asGif()
                        .placeholder(builder.drawablePlace)
                        .error(builder.drawableError)
                        .into(builder.imageView);
            }
        } else if (builder.model == ImageLoadBuilder.Model.GIF) {
            DrawableTypeRequest<Integer> drawableTypeRequest;
            if (builder.fragment == null) {
                drawableTypeRequest = Glide.with(builder.mContext).load(builder.resId);
            } else {
                drawableTypeRequest = Glide.with(builder.fragment).load(builder.resId);
            }
            // Placeholder and error drawables are not applied in this mode, even if they were set
            // on the builder.
            drawableTypeRequest.asGif()
                    .into(builder.imageView);
        }
    }

}
