package com.ralnodor.youji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its drawable cropped to the centre and clipped to a circle, for avatars. Any drawable is
 * turned into a bitmap first, so image loaders can set drawables of every kind.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    @Nullable
    private Bitmap bitmap;

    /**
     * No drawable comes from XML here, so there is nothing to convert until a setter runs.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    private void initBitmap() {
        // ImageView's constructor sets an XML drawable before this class's fields exist; the
        // constructors here call this again afterwards.
        if (bitmapPaint == null) {
            return;
        }
        // The bitmap is rebuilt on every change of image, because a BitmapShader keeps the bitmap
        // it was made with.
        bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap != null) {
            // CLAMP repeats the edge pixels. The centre-crop scale in onDraw leaves none of them
            // inside the circle.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            bitmapPaint.setShader(null);
        }
        invalidate();
    }

    @Nullable
    private Bitmap getBitmapFromDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly, with no copy. A BitmapDrawable without a
            // bitmap gives null, and nothing is drawn.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without its own size, such as a colour, is drawn into a single pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // ARGB_8888 keeps transparency, so see-through parts of the drawable stay see-through
        // inside the circle.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the ImageView never draws the drawable as a rectangle.
        // An empty view draws nothing but its background.
        if (bitmap == null) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the shorter side and is centred along the longer one. A 100x60 content
        // area gives diameter 60, starting 20 from the content's left edge.
        float diameter = Math.min(contentWidth, contentHeight);
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (contentWidth - diameter) / 2F;
        float top = getPaddingTop() + (contentHeight - diameter) / 2F;
        // Scales the bitmap to cover the circle and centres it, as centre crop does.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2F,
                top + (diameter - bitmap.getHeight() * scale) / 2F);
        // getShader is not null here: initBitmap always sets a shader when the bitmap is non-null.
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
        float radius = diameter / 2F;
        canvas.drawCircle(left + radius, top + radius, radius, bitmapPaint);
    }
}
