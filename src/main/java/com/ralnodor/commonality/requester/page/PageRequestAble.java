package com.ralnodor.commonality.requester.page;

import com.ralnodor.commonality.callback.CallbackWithList;

import java.util.List;

/**
 * A single paged source. PageRequestHelper calls these methods and handles the page counting and
 * locking.
 */
public interface PageRequestAble<T> {
    /**
     * 开始请求的时候回调
     *
     * @param page    加载第几页
     * @param perPage 一页多少条数据
     */
    void onRequest(int page, int perPage, CallbackWithList<T> callbackWithList);

    /**
     * 请求成功
     *
     * @param isStartPage 是否为起始页
     * @param result      结果
     */
    void onSuccess(boolean isStartPage, List<T> result, Object... extra);

    /**
     * 网络请求失败
     *
     * @param isStartPage 是否为起始页
     * @param code        错误码
     * @param msg         错误信息
     */
    void onFailed(boolean isStartPage, int code, String msg);

    /**
     * 没有更多数据了
     *
     * @param data 结束的文本提示
     */
    void onEnd(String data);

    /**
     * 数据为空
     *
     * @param msg 文本
     */
    void onEmpty(String msg);

    /**
     * 请求结束
     */
    void onFinished();
}
