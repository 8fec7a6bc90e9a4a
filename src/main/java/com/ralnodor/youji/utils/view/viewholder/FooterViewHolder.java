/*
 * Footer row of a RecyclerView list, whose single text view shows either an end-of-list hint or a
 * loading hint.
 */
package com.ralnodor.youji.utils.view.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnodor.youji.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public static final int LayoutId = R.layout.item_footer_hint;

    private TextView footHint;

    public FooterViewHolder(@NonNull View itemView) {
        super(itemView);
        footHint = (TextView) ButterKnife.findById(itemView, R.id.txt_foot_hint);
    }

    /**
     * When true, the end hint is shown; when false, the loading hint is shown. Callers pass
     * whether further pages remain to be fetched.
     */
    public void setContent(boolean isFinished) {
        if (isFinished) {
            footHint.setText(R.string.txt_foot_end_hint);
        } else {
            footHint.setText(R.string.txt_foot_loading_hint);
        }
    }

}
