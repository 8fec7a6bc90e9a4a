package com.ralnodor.youji.data.model.order;

/**
 * Invite-code result. subAmount is only meaningful to callers when enableInviteCode is true.
 */
public class OrderInviteResultModel {

    public String inviteCode;
    public int subAmount;
    public boolean enableInviteCode;

}
