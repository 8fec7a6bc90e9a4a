/*
 * Holds the name and level of one invited user.
 */
package com.ralnodor.youji.data.model.agency;

public class AgencyInviteEventModel {
    /**
     * 被邀请用户名
     */
    public String nickname;
    /**
     * 等级
     */
    public int level;
}
