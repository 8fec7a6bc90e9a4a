package com.ralnodor.commonality.requester.model;

import com.ralnodor.commonality.callback.CallbackWithModel;

/**
 * 先从缓存读取，再从网络读取
 */
public interface ModelCacheRequestAble<T> {
    /**
     * 请求的时候回调
     *
     * @param fromCache 是否从本地加载
     */
    void onRequest(boolean fromCache, CallbackWithModel<T> callback);

    /**
     * 请求成功
     *
     * @param fromCache 是否从本地加载
     */
    void onSuccess(boolean fromCache, T result);

    /**
     * 请求失败
     *
     * @param requestSuccess 是否有请求成功
     * @param code           错误码
     * @param msg            错误信息
     */
    void onFailed(boolean requestSuccess, int code, String msg);

    /**
     * 数据为空
     *
     * @param requestSuccess 是否有请求成功
     * @param msg            文本
     */
    void onEmpty(boolean requestSuccess, String msg);

    /**
     * 请求结束
     */
    void onFinished();
}
