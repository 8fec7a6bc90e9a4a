/*
 * Holds an income amount with its channel code and level.
 */
package com.ralnodor.youji.data.model.agency;

public class AgencyInviteIncomeModel {
    /**
     * 收入
     */
    public int income;
    /**
     * 渠道码
     */
    public String code;
    /**
     * 等级
     */
    public int level;
}
