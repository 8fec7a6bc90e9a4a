/*
 * Pairs one invite income record with one invite event record.
 */
package com.ralnodor.youji.data.model.agency;

public class AgencyModel {
    public AgencyInviteIncomeModel inviteIncomeModel;
    public AgencyInviteEventModel inviteEventModel;
}
