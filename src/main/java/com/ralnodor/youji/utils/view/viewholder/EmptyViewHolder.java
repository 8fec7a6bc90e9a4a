/*
 * Holds the empty-state row of a RecyclerView, which shows one image and one hint text, both
 * looked up once when the holder is created.
 */
package com.ralnodor.youji.utils.view.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnodor.youji.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public static final int LayoutId = R.layout.item_empty_image_hint;

    ImageView imgEmptyImage;
    TextView txtEmptyHint;

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        imgEmptyImage = ButterKnife.findById(itemView, R.id.img_empty_image);
        txtEmptyHint = ButterKnife.findById(itemView, R.id.txt_empty_hint);
    }

    /**
     * The resId is applied as an image resource, so it should name a drawable or color; the text
     * replaces any earlier hint.
     */
    public void setContent(int resId, String content) {
        imgEmptyImage.setImageResource(resId);
        txtEmptyHint.setText(content);
    }
}
