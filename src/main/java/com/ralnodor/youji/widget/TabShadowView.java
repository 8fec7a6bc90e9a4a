/*
 * A tab item that inflates a fixed layout into itself and exposes setters that forward styling to
 * its children: a shadow image, a title, a hint and a content container. It has only a
 * one-argument constructor, so it is built in code rather than from XML. setViewContentSize
 * switches the container between normal and big dimensions.
 */
package com.ralnodor.youji.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnodor.youji.R;
import com.ralnodor.youji.utils.view.PixelUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;

public class TabShadowView extends LinearLayout {
    private Context mContext;

    ImageView imgShadow;
    TextView txtTitle;
    TextView txtHint;
    View viewContent;

    public TabShadowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mContext = getContext();
        // Passing this as the root attaches the inflated layout to the view itself, so the
        // returned view is this layout and the lookups search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_seckill_content, this);
        viewContent = ButterKnife.findById(view, R.id.layout_tab_content);
        imgShadow = ButterKnife.findById(view, R.id.img_tab_shadow);
        txtTitle = ButterKnife.findById(view, R.id.txt_tab_time);
        txtHint = ButterKnife.findById(view, R.id.txt_tab_hint);
    }

    public void setViewContentBackgroundResource(@DrawableRes int resid) {
        viewContent.setBackgroundResource(resid);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Takes a string resource id rather than text, and leaves the conversion to TextViewUtils.
     */
    public void setHint(@StringRes int resid) {
        TextViewUtils.setTextToView(txtHint, resid);
    }

    /**
     * Applies the same color to both texts, so the title and hint always match.
     */
    public void setTextColor(@ColorInt int color) {
        txtTitle.setTextColor(color);
        txtHint.setTextColor(color);
    }

    public void setTextTypeface(Typeface tf) {
        txtTitle.setTypeface(tf);
        txtHint.setTypeface(tf);
    }

    public void setShadow(@DrawableRes int resId) {
        imgShadow.setImageResource(resId);
    }

    public void setShadowVis(int visibility) {
        imgShadow.setVisibility(visibility);
    }

    /**
     * This changes the existing layout params in place: true selects the normal width and height
     * dimensions, and false selects the big ones. The new size shows at the next layout pass.
     */
    public void setViewContentSize(boolean isNormal) {
        if (isNormal) {
            viewContent.getLayoutParams().width = PixelUtils.getDimen(mContext, R.dimen.tab_normal_width);
            viewContent.getLayoutParams().height = PixelUtils.getDimen(mContext, R.dimen.tab_normal_height);
        } else {
            viewContent.getLayoutParams().width = PixelUtils.getDimen(mContext, R.dimen.tab_big_width);
            viewContent.getLayoutParams().height = PixelUtils.getDimen(mContext, R.dimen.tab_big_height);
        }
    }
}
