/*
 * Turns raw order status strings into display models for order screens: a capped count, a list of
 * item titles, a single-action summary and a main/sub action pair. Both status mappers switch on
 * the same eight status strings and return null for empty or unknown input, while CANCEL gives a
 * model whose actions are null. The evaluation count matters only for FINISH, where it decides
 * between asking for an evaluation and showing an existing one. The methods hold no state and can
 * be called in any order.
 */
package com.ralnodor.youji.data.helper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.data.model.order.OrderStatusActionModel;
import com.ralnodor.youji.data.model.order.OrderStatusModel;
import com.ralnodor.youji.data.model.order.OrderStatusSummaryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：订单辅助类
 */
public class HelperOrder {

    /**
     * Returned by mapperOrderNumberStringByInt for zero or negative counts, so callers get null
     * rather than "0".
     */
    public static final String defaultHideOrderNumber = null;

    /**
     * Holds the eight status strings that mapperOrderStatusSummary and mapperOrderStatus match in
     * their switch cases, in the same order.
     */
    public static final String[] OriginalString = {
            "CANCEL",
            "FINISH",
            "WAIT_FOR_RECEIVE",
            "WAIT_FOR_DELIVERY",
            "WAIT_FOR_CONFIRM",
            "WAIT_FOR_PAY",
            "REFUNDING",
            "REFUNDED"
    };

    /**
     * Caps the count shown at 99: 0 or -3 give defaultHideOrderNumber (null), 42 gives "42" and
     * 150 gives "99".
     */
    public static String mapperOrderNumberStringByInt(int orderNumber) {
        if (orderNumber <= 0) {
            return defaultHideOrderNumber;
        }
        if (orderNumber > 99) {
            return String.valueOf(99);
        }
        return String.valueOf(orderNumber);
    }

    /**
     * 映射市场简单对象
     *
     * @param commodityModel
     * @param commodityModels
     *
     * @return
     */
    @NonNull
    public static List<String> joinMarketSimpleModel(@NonNull CommoditySimpleModel commodityModel,
            @NonNull List<CommoditySimpleModel> commodityModels) {
        // Capacity covers the lead title plus each other title. The first commodity's title always
        // comes first, so an empty list gives a one-element list.
        List<String> list = new ArrayList<>(commodityModels.size() + 1);
        list.add(commodityModel.title);
        if (!CheckUtils.isEmpty(commodityModels)) {
            for (CommoditySimpleModel model : commodityModels) {
                list.add(model.title);
            }
        }
        return list;
    }

    /**
     * 由订单状态映射出订单的动作模型
     *
     * @param orderAction
     * @param realEvaluate
     *
     * @return
     */
    public static OrderStatusSummaryModel mapperOrderStatusSummary(@NonNull String orderAction, int realEvaluate) {
        // Unlike mapperOrderStatus, each status here has at most one action; the first constructor
        // argument is 1 only for WAIT_FOR_PAY and 2 elsewhere.
        if (CheckUtils.isEmpty(orderAction)) {
            return null;
        }
        OrderStatusSummaryModel summaryModel = new OrderStatusSummaryModel();
        // Unknown strings fall to default and return null, so callers must tell a null model
        // (unrecognized status) from CANCEL, which returns a model with a null action.
        switch (orderAction) {
            case "CANCEL":
                summaryModel.desc = R.string.txt_order_status_cancel;
                summaryModel.actionModel = null;
                break;
            case "FINISH":
                // For example, FINISH with realEvaluate 0 gives the evaluation status and an
                // evaluate action, while realEvaluate 3 gives the finished status and a
                // check-evaluation action.
                if (realEvaluate <= 0) {
                    //未评价
                    summaryModel.desc = R.string.txt_order_status_evaluation;
                    summaryModel.actionModel =
                            new OrderStatusActionModel(2, R.string.txt_order_action_evaluation);
                } else {
                    //已评价
                    summaryModel.desc = R.string.txt_order_status_finish;
                    summaryModel.actionModel = new OrderStatusActionModel(2, R.string
                            .txt_order_action_check_evaluation);
                }
                break;
            case "WAIT_FOR_RECEIVE":
                summaryModel.desc = R.string.txt_order_status_reception;
                summaryModel.actionModel = new OrderStatusActionModel(2, R.string
                        .txt_order_action_check_express);
                break;
            case "WAIT_FOR_DELIVERY":
                summaryModel.desc = R.string.txt_order_status_delivery;
                summaryModel.actionModel =
                        new OrderStatusActionModel(2, R.string.txt_order_action_demand);
                break;
            case "WAIT_FOR_CONFIRM":
                // WAIT_FOR_CONFIRM reuses the delivery description and demand action, so callers
                // see it the same as WAIT_FOR_DELIVERY.
                summaryModel.desc = R.string.txt_order_status_delivery;
                summaryModel.actionModel =
                        new OrderStatusActionModel(2, R.string.txt_order_action_demand);
                break;
            case "WAIT_FOR_PAY":
                summaryModel.desc = R.string.txt_order_status_pay;
                summaryModel.actionModel =
                        new OrderStatusActionModel(1, R.string.txt_order_action_pay);
                break;
            case "REFUNDING":
                summaryModel.desc = R.string.txt_order_status_refunding;
                summaryModel.actionModel =
                        new OrderStatusActionModel(2, R.string.txt_order_action_cancel_refund);
                break;
            case "REFUNDED":
                summaryModel.desc = R.string.txt_order_status_refunded;
                summaryModel.actionModel =
                        new OrderStatusActionModel(2, R.string.txt_order_action_check_wallet);
                break;
            default:
                return null;
        }
        return summaryModel;
    }

    /**
     * 映射生产订单状态的主、次按钮文本模型
     *
     * @param orderAction
     * @param realEvaluate
     *
     * @return
     */
    public static OrderStatusModel mapperOrderStatus(@NonNull String orderAction, int realEvaluate) {
        // Empty and unknown input are handled as in mapperOrderStatusSummary: both return null,
        // while CANCEL returns a model with both actions null.
        if (CheckUtils.isEmpty(orderAction)) {
            return null;
        }
        OrderStatusModel statusModel = new OrderStatusModel();
        // Main actions carry 1 for WAIT_FOR_PAY and 2 otherwise, and every sub action carries 3;
        // REFUNDING, REFUNDED and an evaluated FINISH leave actionSub null.
        switch (orderAction) {
            case "CANCEL":
                statusModel.desc = R.string.txt_order_status_cancel;
                statusModel.actionMain = null;
                statusModel.actionSub = null;
                break;
            case "FINISH":
                // With realEvaluate 0, FINISH offers evaluate as the main action and apply-refund
                // as the sub action; with a positive value it offers only check-evaluation.
                if (realEvaluate <= 0) {
                    //未评价
                    statusModel.desc = R.string.txt_order_status_evaluation;
                    statusModel.actionMain =
                            new OrderStatusActionModel(2, R.string.txt_order_action_evaluation);
                    statusModel.actionSub =
                            new OrderStatusActionModel(3, R.string.txt_order_action_apply_refund);
                } else {
                    //已评价
                    statusModel.desc = R.string.txt_order_status_finish;
                    statusModel.actionMain = new OrderStatusActionModel(2, R.string
                            .txt_order_action_check_evaluation);
                    statusModel.actionSub = null;
                }
                break;
            case "WAIT_FOR_RECEIVE":
                statusModel.desc = R.string.txt_order_status_reception;
                // Here the main action for WAIT_FOR_RECEIVE is confirm, whereas the summary mapper
                // offers check-express for the same status.
                statusModel.actionMain =
                        new OrderStatusActionModel(2, R.string.txt_order_action_confirm);
                statusModel.actionSub =
                        new OrderStatusActionModel(3, R.string.txt_order_action_apply_refund);
                break;
            case "WAIT_FOR_DELIVERY":
                statusModel.desc = R.string.txt_order_status_delivery;
                statusModel.actionMain =
                        new OrderStatusActionModel(2, R.string.txt_order_action_demand);
                statusModel.actionSub =
                        new OrderStatusActionModel(3, R.string.txt_order_action_cancel);
                break;
            case "WAIT_FOR_CONFIRM":
                // WAIT_FOR_CONFIRM mirrors WAIT_FOR_DELIVERY: delivery description, demand as the
                // main action and cancel as the sub action.
                statusModel.desc = R.string.txt_order_status_delivery;
                statusModel.actionMain =
                        new OrderStatusActionModel(2, R.string.txt_order_action_demand);
                statusModel.actionSub =
                        new OrderStatusActionModel(3, R.string.txt_order_action_cancel);
                break;
            case "WAIT_FOR_PAY":
                statusModel.desc = R.string.txt_order_status_pay;
                statusModel.actionMain =
                        new OrderStatusActionModel(1, R.string.txt_order_action_pay);
                statusModel.actionSub =
                        new OrderStatusActionModel(3, R.string.txt_order_action_cancel);
                break;
            case "REFUNDING":
                statusModel.desc = R.string.txt_order_status_refunding;
                statusModel.actionMain =
                        new OrderStatusActionModel(2, R.string.txt_order_action_cancel_refund);
                statusModel.actionSub = null;
                break;
            case "REFUNDED":
                statusModel.desc = R.string.txt_order_status_refunded;
                statusModel.actionMain =
                        new OrderStatusActionModel(2, R.string.txt_order_action_check_wallet);
                statusModel.actionSub = null;
                break;
            default:
                return null;
        }
        return statusModel;
    }
}
