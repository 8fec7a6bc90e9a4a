/*
 * One-method callback that receives a refresh event along with a loading flag.
 */
package com.ralnodor.youji.utils.fragment;

public interface OnRefreshInteractListener {
    /**
     * 是否需要加载中
     * @param loading
     */
    void onRefresh(boolean loading);
}
