/*
 * Picks a button background drawable from an integer order status color code: 1 gives red, 3 gives
 * gray, and any other value falls back to orange. The small-button variant uses the corners2
 * selectors and the float-button variant uses the plain ones, with the same mapping.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.DrawableRes;

import com.ralnodor.youji.R;

public class ViewOrderColorUtils {
    /**
     * 获取到需要的小按钮背景色
     *
     * @param intValue 通过订单状态颜色求结果
     * @return 背景色资源ID
     */
    public static
    @DrawableRes
    int getSmallButtonColorResIdByOrderStatusColor(int intValue) {
        @DrawableRes int res = R.drawable.selector_button_orange_corners2;
        switch (intValue) {
            case 1:
                res = R.drawable.selector_button_red_corners2;
                break;
            case 3:
                res = R.drawable.selector_button_gray_corners2;
                break;
        }
        return res;
    }

    public static
    @DrawableRes
    int getFloatButtonColorResIdByOrderStatusColor(int intValue) {
        @DrawableRes int res = R.drawable.selector_button_orange;
        switch (intValue) {
            case 1:
                res = R.drawable.selector_button_red;
                break;
            case 3:
                res = R.drawable.selector_button_gray;
                break;
        }
        return res;
    }

}
