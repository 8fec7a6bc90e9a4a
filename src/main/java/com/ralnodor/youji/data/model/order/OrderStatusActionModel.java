/*
 * One status action, stored as an action int and a color int.
 */
package com.ralnodor.youji.data.model.order;

public class OrderStatusActionModel {

    public int action;

    public int color;

    /**
     * Takes color first, then action, which is the opposite of the field order; swapped arguments
     * still compile.
     */
    public OrderStatusActionModel(int color, int action) {
        this.color = color;
        this.action = action;
    }
}
