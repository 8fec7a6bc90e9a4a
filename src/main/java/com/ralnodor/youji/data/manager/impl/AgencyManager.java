/*
 * Declares the agency operations. Fetching the agency record, its paged orders, its member list
 * and an item's level info each take a cache flag. Accepting or rejecting an invitation and adding
 * or removing a member report back through void callbacks, and the fetches through list or model
 * callbacks.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.agency.AgencyModel;
import com.ralnodor.youji.data.model.agency.AgencyOrderModel;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;

public interface AgencyManager {

    void fetchAgencyModel(boolean cache, CallbackWithModel<AgencyModel> callback);

    /**
     * pages and perpage are the page number and the page size; AgencyManagerImpl replaces any
     * value of zero or less with 1 and 30.
     */
    void fetchAgencyOrderModelList(boolean cache, int pages, int perpage, CallbackWithList<AgencyOrderModel> callback);

    void operateAgencyAccept(CallbackWithVoid callback);

    void operateAgencyReject(CallbackWithVoid callback);

    void fetchAgencyUserList(boolean cache, CallbackWithList<AgencyUserModel> callback);

    void operateAddUser(@NonNull String nickname, @NonNull String phone, CallbackWithVoid callback);

    void operateDeleteUser(@NonNull String agentId, CallbackWithVoid callback);

    void fetchAgencyCommodityInfo(boolean cache, String itemId, CallbackWithModel<String> callback);
}
