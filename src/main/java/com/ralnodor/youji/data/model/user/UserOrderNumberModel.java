/*
 * Holds four order counts as boxed Integers, so an unset count stays null instead of reading as
 * zero.
 */
package com.ralnodor.youji.data.model.user;

public class UserOrderNumberModel {
    public Integer orderPay;
    public Integer orderDelivery;
    public Integer orderReception;
    public Integer orderEvaluation;

    /**
     * Leaves all four counts null so they can be filled one field at a time.
     */
    public UserOrderNumberModel() {
    }

    public UserOrderNumberModel(Integer orderPay, Integer orderDelivery, Integer orderReception,
                                Integer orderEvaluation) {
        this.orderPay = orderPay;
        this.orderDelivery = orderDelivery;
        this.orderReception = orderReception;
        this.orderEvaluation = orderEvaluation;
    }
}
