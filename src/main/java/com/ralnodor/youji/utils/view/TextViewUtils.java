/*
 * Static helpers that set text, strike-through, input type, compound drawables and relative size
 * spans on TextView and EditText widgets. Most of them require a non-null widget; setTextToView
 * instead ignores a null view or a string id that is zero or negative.
 */
package com.ralnodor.youji.utils.view;

import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Description:
 *
 * 文本助手
 */

public class TextViewUtils {
    public static boolean checkStringResId(@StringRes int strId) {
        // Treats 0 and negative ids as meaning no string.
        return strId > 0;
    }
    
    public static void setTextToView(@Nullable TextView view, @StringRes int strId) {
        if (view != null && checkStringResId(strId)) {
            view.setText(strId);
        }
    }

    public static void setStrikeText(@NonNull TextView textView) {
        // setFlags replaces all paint flags with strike-through alone, so flags already set, such
        // as anti-aliasing, are dropped.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setUnEditable(@NonNull EditText editText) {
        editText.setFocusable(false);
        // A null key listener blocks keyboard input on top of the loss of focus.
        editText.setKeyListener(null);
    }

    public static void setPassWordType(@NonNull EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public static void setNumberType(@NonNull EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public static void setTextDrawable(@NonNull TextView textView, @DrawableRes int drawableLeft, @DrawableRes int drawableTop, @DrawableRes int drawableRight, @DrawableRes int drawableBottom) {
        // A drawable id of 0 leaves that side empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * 拼接文本时，设置文本部分局部的样式
     *
     * @param text  目标文本
     * @param start 起始位置
     * @param stop  终止位置
     * @param size  目标文本大小
     * @return
     */
    @NonNull
    public static SpannableStringBuilder getTextSize(String text, int start, int stop, float size) {
        SpannableStringBuilder b = new SpannableStringBuilder(text);
        // A negative start skips styling and returns the text unchanged, and stop must not exceed
        // the text length. Example: text "12.50" with start 2, stop 5 and size 0.5 draws ".50" at
        // half size.
        if (start >= 0) {
            RelativeSizeSpan sp5 = new RelativeSizeSpan(size);
            b.setSpan(sp5, start, stop,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return b;

    }
}
