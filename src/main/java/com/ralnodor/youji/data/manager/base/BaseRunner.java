/*
 * Runs one request as a background task: execute hands a Runnable to the shared pool, which asks
 * the subclass's checkAndSet to fill a Request.Builder, reads JSON text from the cache or the
 * network, and treats it as successful only when its err field is "0". On success the subclass's
 * analysis turns the JSON into an Object array, which is posted to the Handler and dispatched by
 * callback type; every failure path posts a numeric code and message instead. Codes are 1 for I/O
 * errors, 2 for a server error, 6 for empty or unparsable text and 8 for FailureException.
 */
package com.ralnodor.youji.data.manager.base;

import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackBase;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.helper.CacheHelper;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRunner {

    /**
     * 回调
     */
    private CallbackBase callback;
    /**
     * 请求模式
     */
    private int requestMode;
    /**
     * 是不是请求首页数据
     */
    private boolean isFirstPage;
    /**
     * 是否检查token有效性
     */
    private boolean withAuth;
    /**
     * 是否使用缓存
     */
    private boolean userCache;

    /**
     * @param netMode 网络请求模式
     */
    public BaseRunner(final CallbackBase callback, @BaseRunner.RequestMode final int netMode) {
        this(callback, netMode, false);
    }

    /**
     * @param netMode   网络请求模式
     * @param userCache 是否使用缓存
     */
    public BaseRunner(final CallbackBase callback, @BaseRunner.RequestMode final int netMode, final boolean userCache) {
        this(callback, false, netMode, userCache);
    }

    /**
     * @param withAuth  是不是检查token是否有效
     * @param netMode   网络请求模式
     * @param userCache 是否使用缓存
     */
    public BaseRunner(final CallbackBase callback, final boolean withAuth, @BaseRunner.RequestMode final int netMode, final boolean userCache) {
        this.callback = callback;
        this.withAuth = withAuth;
        requestMode = netMode;
        this.userCache = userCache;
    }

    /**
     * 开始运行
     */
    public void execute() {
        // Returns at once and results arrive later through the Handler; calling execute twice runs
        // the request twice with the same callback.
        RunnerManager.runInThreadPool(createRunnable());
    }

    /**
     * Runnable创建方法
     */
    @NonNull
    private Runnable createRunnable() throws RuntimeException {
        // Computed once when the task is created. Cache reads happen only in mode 1 with userCache
        // set, while mode 1 without it still fetches from the network and writes the cache in step
        // 5.
        final boolean flagCache = requestMode == 1 && userCache;
        return new Runnable() {
            @Override
            public void run() {
                // Lowers the pool thread's priority so the request competes less with the UI
                // thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                String strResult;
                Request.Builder builder = new Request.Builder();
                try {
                    // 1,请求前检查生成请求
                    checkAndSet(builder);
                    // build() needs a URL, so checkAndSet must set one; a FailureException it
                    // throws skips the request and is reported as code 8.
                    Request request = builder.build();
                    // 2,取得相对应的解析结果
                    if (flagCache) {
                        strResult = getResultByCache(request);
                    } else {
                        strResult = getResultByNetWork(request);
                    }
                    // 3,结果为空表示解析异常
                    if (CheckUtils.isEmpty(strResult)) {
                        // Reached on a cache miss, a non-2xx response or an empty body, all
                        // reported as a parse failure rather than a network one.
                        failureInMainThread(6, ConstantData.Error_Analysis);
                        return;
                    }
                    // 4,检查服务器返回
                    JSONObject jsonObject = new JSONObject(strResult);
                    // optString gives an empty string for a missing err, so a reply without that
                    // field falls into the error branch.
                    String code = jsonObject.optString("err");
                    if (code != null && code.equals("0")) {
                        // 5,请求成功,缓存模式下缓存json串
                        if (requestMode == 1) {
                            // The key is the URL plus the body's first line, the same key
                            // getResultByCache reads, so a later cached run of an identical
                            // request finds this text.
                            CacheHelper.getInstance().put(BaseManager.bodyToString(request), strResult);
                        }
                        // 6,解析JSONObject
                        Object[] data = analysis(jsonObject);
                        // 7,回调给主线程通知UI
                        successInMainThread(data);
                    } else {
                        // 8,请求错误
                        String friendlyErrMsg = jsonObject.optString("friendly_msg");
                        String errMsg = jsonObject.optString("msg");
                        String msg;
                        // friendly_msg wins over msg; when both are empty, the JSONException lands
                        // in the catch below and is reported as code 6.
                        if (CheckUtils.isEmpty(friendlyErrMsg) && CheckUtils.isEmpty(errMsg)) {
                            throw new JSONException("错误信息为空");
                        } else if (!CheckUtils.isEmpty(friendlyErrMsg)) {
                            msg = friendlyErrMsg;
                        } else {
                            msg = errMsg;
                        }
                        failureInMainThread(2, msg);
                    }
                } catch (FailureException e) {
                    // The exception's own code is not forwarded; the callback always receives 8
                    // with the exception's message.
                    failureInMainThread(8, e.msg);
                } catch (JSONException e) {
                    failureInMainThread(6, ConstantData.Error_Analysis);
                } catch (IOException e) {
                    failureInMainThread(1, ConstantData.Error_Network);
                }
            }

            @Nullable
            private String getResultByNetWork(Request request) throws IOException {
                Call call = BaseManager.httpClient.newCall(request);
                Response response = call.execute();
                ResponseBody body = response.body();
                String result = null;
                // Only a 2xx response with a body is read, and body.string() loads the whole body
                // into memory.
                if (body != null && response.isSuccessful()) {
                    result = body.string();
                }
                return result;
            }

            private String getResultByCache(Request request) {
                return CacheHelper.getInstance().get(BaseManager.bodyToString(request));
            }
        };
    }

    /**
     * 是否是首页
     */
    protected void setFirstPage(boolean flag) {
        // Decides whether an empty list is reported as EMPTY_DATA for the first page or
        // END_OF_DATA for later pages; it is false until set.
        isFirstPage = flag;
    }

    /**
     * Index 0 carries the list or model the callback receives, and any further elements go to a
     * list callback as extra data.
     */
    @Nullable
    protected abstract Object[] analysis(@NonNull JSONObject result) throws FailureException;

    protected abstract void checkAndSet(final Request.Builder builder) throws FailureException;

    /**
     * 主线程回调
     */
    private void successInMainThread(final Object[] objects) {
        // With no callback nothing is posted, so the analysed data is dropped.
        if (callback != null) {
            BaseManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    success(objects);
                }
            });
        }
    }

    /**
     * 主线程回调
     */
    private void failureInMainThread(final int errorCode, final String errorMsg) {
        if (callback != null) {
            BaseManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    failure(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 服务请求成功回调
     */
    private void success(final Object[] objects) {
        // Exceptions thrown by callback code are printed and swallowed so they do not escape the
        // Handler's Runnable.
        try {
            callbackData(objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务请求失败回调
     */
    private void failure(final int errorCode, final String errorMsg) {
        try {
            callback.failure(errorCode, errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据传递
     */
    private void callbackData(@Nullable final Object[] result) {

        // The instanceof checks run in order, so a callback implementing several of these
        // interfaces is treated as the first one that matches.
        if (callback instanceof CallbackWithList) {
            //数据结构稳定性判断
            boolean flag;
            flag = result != null && result.length != 0;
            flag = flag && result[0] instanceof List;

            if (flag) {
                List list = (List) result[0];
                //数据有效性判断
                if (!CheckUtils.isEmpty(list)) {
                    //额外信息回调判断
                    if (result.length > 1) {
                        Object[] extraData = new Object[result.length - 1];
                        // E.g. a result of {list, total, flag} gives extraData {total, flag}.
                        System.arraycopy(result, 1, extraData, 0, result.length - 1);
                        ((CallbackWithList) callback).success(list, extraData);
                    } else {
                        ((CallbackWithList) callback).success(list);
                    }
                } else {
                    //列表为空
                    final String warningMsg;
                    final int warningCode;

                    if (isFirstPage) {
                        warningMsg = ConstantData.Empty_Data;
                        warningCode = ErrorCode.EMPTY_DATA;
                    } else {
                        warningMsg = ConstantData.End_Data;
                        warningCode = ErrorCode.END_OF_DATA;
                    }
                    failure(warningCode, warningMsg);
                }
            } else {
                // A null or empty array, or a first element that is not a List, is reported as
                // empty data regardless of the page.
                failure(ErrorCode.EMPTY_DATA, ConstantData.Empty_Data);
            }
        } else if (callback instanceof CallbackWithModel) {
            boolean flag;
            flag = result != null && result.length != 0;
            // A missing first element counts as empty data for a model callback too.
            flag = flag && result[0] != null;

            if (flag == false) {
                failure(ErrorCode.EMPTY_DATA, ConstantData.Empty_Data);
            } else {
                ((CallbackWithModel) callback).success(result[0]);
            }
        } else if (callback instanceof CallbackWithVoid) {
            ((CallbackWithVoid) callback).success();
        } else {
            // Called directly rather than through failure(), so an exception from it is caught by
            // success() instead.
            callback.failure(ErrorCode.UNKNOW_TYPE, ConstantData.UNKNOW_TYPE);
        }
    }

    /**
     * The only value the runner code tests is 1, which enables caching.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMode {
    }

    /**
     * 持有错误码和错误信息的异常
     */
    public static class FailureException extends Exception {
        private int code;
        /**
         * The runner reads this through e.msg; code is kept only here.
         */
        private String msg;

        public FailureException(final int code, final String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
