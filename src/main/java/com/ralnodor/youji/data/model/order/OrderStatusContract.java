/*
 * Defines the allowed int values for order status colors, actions and descriptions. Each set is
 * tied to an IntDef annotation so lint can flag other ints. Action and Desc values are string
 * resource ids, so they also serve as the text to show. Color values are small fixed numbers.
 */
package com.ralnodor.youji.data.model.order;

import android.support.annotation.IntDef;

import com.ralnodor.youji.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OrderStatusContract {

    /**
     * SOURCE retention means these checks exist only at build time; at runtime the ints carry no
     * annotation and are not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ActionCancel, ActionChangeRefund, ActionCheckWallet, ActionPay, ActionConfirm, ActionCheckExpress, ActionApplyRefund, ActionDemand, ActionEvaluation, ActionCancelRefund, ActionCheckEvaluation})
    @interface Action {

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ColorRed, ColorOrange, ColorGray})
    @interface Color {

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DescReception, DescCancel, DescDelivery, DescEvaluation, DescFinish, DescPay, DescRefunded, DescRefunding})
    @interface Desc {

    }

    /**
     * Colors are plain codes 1 to 3, not resource ids, so they cannot stand where a string id is
     * expected.
     */
    int ColorRed = 1;
    int ColorOrange = 2;
    int ColorGray = 3;


    /**
     * Resource ids are generated for each build, so their numbers may change and should not be
     * stored or compared across builds.
     */
    int ActionCancel = R.string.txt_order_action_cancel;
    int ActionChangeRefund = R.string.txt_order_action_change_refund;
    int ActionCheckWallet = R.string.txt_order_action_check_wallet;
    int ActionPay = R.string.txt_order_action_pay;
    int ActionConfirm = R.string.txt_order_action_confirm;
    int ActionCheckExpress = R.string.txt_order_action_check_express;
    int ActionApplyRefund = R.string.txt_order_action_apply_refund;
    int ActionDemand = R.string.txt_order_action_demand;
    int ActionEvaluation = R.string.txt_order_action_evaluation;
    int ActionCancelRefund = R.string.txt_order_action_cancel_refund;
    int ActionCheckEvaluation = R.string.txt_order_action_check_evaluation;


    /**
     * The order here differs from the IntDef list, which has no effect, since only membership
     * counts.
     */
    int DescCancel = R.string.txt_order_status_cancel;
    int DescReception = R.string.txt_order_status_reception;
    int DescDelivery = R.string.txt_order_status_delivery;
    int DescEvaluation = R.string.txt_order_status_evaluation;
    int DescFinish = R.string.txt_order_status_finish;
    int DescPay = R.string.txt_order_status_pay;
    int DescRefunded = R.string.txt_order_status_refunded;
    int DescRefunding = R.string.txt_order_status_refunding;

}
