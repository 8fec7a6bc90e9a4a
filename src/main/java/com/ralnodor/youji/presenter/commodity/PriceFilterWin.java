/*
 * Popup window for entering a minimum and maximum price filter. The public constructor inflates
 * the layout, and the private one finds the views, sets popup behaviour and attaches the click
 * listeners. Confirm checks and parses the inputs before reporting them to the listener. The
 * cancel button clears both fields and reports a cancel, and a tap on the outer area only
 * dismisses.
 */
package com.ralnodor.youji.presenter.commodity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;

public class PriceFilterWin extends PopupWindow {
    private Context context;
    private View contentView;
    private OnOperationClickListener onOperationClickListener;
    EditText editFilterPriceMin;
    EditText editFilterPriceMax;
    TextView txtOperationCancel;
    TextView txtOperationConfirm;
    View layoutOutSize;

    public interface OnOperationClickListener {
        /**
         * Arguments come in max, min order; either may be null when its field was empty or could
         * not be parsed.
         */
        void onConfirm(Integer max, Integer min);

        void onCancel();
    }

    public void setOnOperationClickListener(OnOperationClickListener onOperationClickListener) {
        this.onOperationClickListener = onOperationClickListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Drops the popup below the anchor by the line height dimension, with the fractional part
        // truncated by the cast.
        super.showAsDropDown(anchor, 0, (int) context.getResources().getDimension(R.dimen.line_height));
    }

    public PriceFilterWin(Context context, int width, int height) {
        // Inflates with a null root, so the given width and height passed to PopupWindow decide
        // the size.
        this(LayoutInflater.from(context).inflate(R.layout.window_filter_price, null), width, height);
    }

    private PriceFilterWin(@NonNull View contentView, int width, int height) {
        super(contentView, width, height);
        context = contentView.getContext();
        this.contentView = contentView;
        editFilterPriceMin = ButterKnife.findById(contentView, R.id.edit_filter_price_min);
        editFilterPriceMax = ButterKnife.findById(contentView, R.id.edit_filter_price_max);
        txtOperationCancel = ButterKnife.findById(contentView, R.id.txt_operation_cancel);
        txtOperationConfirm = ButterKnife.findById(contentView, R.id.txt_operation_confirm);
        layoutOutSize = ButterKnife.findById(contentView, R.id.layout_win_outsize);
        // Focusable lets the edit fields take keyboard input. The transparent background together
        // with outside touch makes touches outside the window dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.PopupWindowAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        txtOperationConfirm.setText(R.string.txt_operation_confirm);
        txtOperationCancel.setText(R.string.txt_operation_reset);
        layoutOutSize.setOnClickListener(new MyPopupWindowOutSizeClickListener());
        txtOperationConfirm.setOnClickListener(new MyOperationConfirmClickListener());
        txtOperationCancel.setOnClickListener(new MyOperationCancelClickListener());
    }

    /**
     * Labelled as reset: clears both inputs so the next opening starts empty, notifies any
     * listener, then closes.
     */
    private class MyOperationCancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            editFilterPriceMax.setText("");
            editFilterPriceMin.setText("");
            if (onOperationClickListener != null) {
                onOperationClickListener.onCancel();
            }
            dismiss();
        }
    }

    private class MyOperationConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CharSequence inputMax = editFilterPriceMax.getText();
            CharSequence inputMin = editFilterPriceMin.getText();
            // With both fields empty only a toast is shown and the popup stays open.
            if (CheckUtils.isEmpty(inputMax) && CheckUtils.isEmpty(inputMin)) {
                Toast.makeText(context, R.string.hint_operation_filter_empty, Toast.LENGTH_SHORT).show();
            } else {
                Integer max = null;
                Integer min = null;
                try {
                    // A value that does not parse as an int, for example one beyond the int range,
                    // is logged and left null, so it is treated as not given.
                    max = CheckUtils.isEmpty(inputMax) ? null : Integer.valueOf(inputMax.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    min = CheckUtils.isEmpty(inputMin) ? null : Integer.valueOf(inputMin.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // With both bounds present the max must be strictly greater than min: 100 and 50
                // is reported, but 50 and 50 only shows the toast. With only one bound it is
                // reported as is.
                if (max != null && min != null) {
                    if (max > min) {
                        if (onOperationClickListener != null) {
                            onOperationClickListener.onConfirm(max, min);
                        }
                    } else {
                        Toast.makeText(context, R.string.hint_operation_filter_false, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (onOperationClickListener != null) {
                        onOperationClickListener.onConfirm(max, min);
                    }
                }
                // Reached on every path where some input was present, including the rejected
                // range, so the popup closes after the toast.
                dismiss();
            }
        }
    }

    private class MyPopupWindowOutSizeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
