/*
 * A FrameLayout whose height is derived from its width times a rate, read from a styled attribute,
 * which defaults to 1 for a square.
 */
package com.ralnodor.youji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralnodor.youji.R;

public class SquareFrameLayout extends FrameLayout {
    private float rate = 1f;

    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(context, attrs);
    }

    /**
     * The rate is read from index 0 of the styleable array; when the attribute is absent the rate
     * is 1.
     */
    private void setAttrs(@NonNull Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout);
        rate = typedArray.getFloat(0, 1);
        typedArray.recycle();
    }

    /**
     * The incoming height spec is ignored. For example, a width of 1080 with rate 0.5 gives 540,
     * and the cast truncates any fraction. Both specs are passed as EXACTLY, so the children are
     * measured against the derived size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int calculatedHeight = (int) (originalWidth * rate);
        int finalWidth = originalWidth;
        int finalHeight = calculatedHeight;
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
