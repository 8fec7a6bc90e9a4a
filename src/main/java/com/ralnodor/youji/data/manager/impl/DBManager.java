/*
 * Declares the local storage operations. These cover saving, reading and clearing the account and
 * the user info keyed by an index string, replacing and reading the stored help issues, and
 * per-user search history with a paged asynchronous read. DBManagerImpl needs init with a Context
 * before any other call.
 */
package com.ralnodor.youji.data.manager.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import java.util.List;

public interface DBManager
{
    void init(Context context);

    Boolean saveOrUpdateAccount(@NonNull AccountModel accountModel);

    Boolean saveOrUpdateUserInfo(@NonNull UserInfoModel userInfoModel);

    Boolean saveOrUpdateIssueModels(@NonNull List<IssueHelpModel> issueHelpModels);

    @Nullable
    AccountModel fetchAccountModel(String index);

    @Nullable
    UserInfoModel fetchUserInfoModel(String index);

    List<IssueHelpModel> fetchIssueHelpModels();

    Boolean clearUserInfo(String index);

    Boolean clearAccount(String index);

    /**
     * The only method here that answers through a callback instead of a return value.
     */
    void fetchUserHistory(String userId, int pages, int perpage, @NonNull CallbackWithList<String> callbackWithList);

    Boolean saveOrUpdateSearchHistory(String userId, @NonNull String keyword);

    Boolean removeAllSearchHistory(String userId);
}
