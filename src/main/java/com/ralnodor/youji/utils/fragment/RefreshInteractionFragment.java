/*
 * Contract for a component that takes an OnRefreshInteractListener to report refreshes to.
 */
package com.ralnodor.youji.utils.fragment;

public interface RefreshInteractionFragment {
    /**
     * 接口设置
     *
     * @param listener
     */
    void setRefreshListener(OnRefreshInteractListener listener);
}
