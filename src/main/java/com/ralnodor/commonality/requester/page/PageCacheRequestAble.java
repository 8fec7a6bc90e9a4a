package com.ralnodor.commonality.requester.page;

import com.ralnodor.commonality.callback.CallbackWithList;

import java.util.List;

/**
 * 先从缓存读取，再从网络读取
 */
public interface PageCacheRequestAble<T> {
    /**
     * 开始请求的时候回调
     *
     * @param fromCache 是否从缓存加载
     * @param page      加载第几页
     * @param perPage   一页多少条数据
     */
    void onRequest(boolean fromCache, int page, int perPage, CallbackWithList<T> callbackWithList);

    /**
     * 请求成功
     *
     * @param fromCache   是否从缓存加载
     * @param isStartPage 是否为起始页
     * @param result      结果
     */
    void onSuccess(boolean isStartPage, boolean fromCache, List<T> result, Object... extra);

    /**
     * 网络请求失败
     *
     * @param isStartPage   是否为起始页
     * @param requestSource 是否为缓存加载的数据
     * @param hasCache      是否有缓存数据
     * @param code          错误码
     * @param msg           错误信息
     */
    void onFailed(boolean isStartPage, boolean requestSource, boolean hasCache, int code, String msg);

    /**
     * 没有更多数据了
     *
     * @param fromCache 是否从缓存加载
     * @param msg       结束的文本提示
     */
    void onEnd(boolean fromCache, String msg);

    /**
     * 数据为空
     *
     * @param fromCache 是否从本地获取
     * @param msg       文本
     */
    void onEmpty(boolean fromCache, String msg);

    /**
     * 请求结束
     *
     * @param fromCache 是否从缓存获取
     */
    void onFinished(boolean fromCache);
}
