/*
 * Declares the fetches for banner, issue-market and help lists, each delivered through a list
 * callback.
 */
package com.ralnodor.youji.data.manager.impl;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;

public interface ResourceManager {
    void fetchBannerModelList(boolean useCache, CallbackWithList<BannerModel> callback);

    void fetchIssueMarketModelList(boolean userCache, CallbackWithList<SimpleKeyValueModel> callback);

    /**
     * Unlike the other two, this fetch takes no cache flag.
     */
    void fetchIssueHelpModelList(CallbackWithList<IssueHelpModel> callback);

}
