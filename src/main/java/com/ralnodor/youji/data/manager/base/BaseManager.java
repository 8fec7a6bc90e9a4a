/*
 * Holds the networking state shared by all request runners: one OkHttp client built once in the
 * static block, a Handler bound to the Looper of the thread that first loads this class, and an
 * access-token source set from outside. Each call passes ServerInterceptor first and
 * NetworkInterceptor second. bodyToString turns a request into the string BaseRunner uses as its
 * cache key.
 */
package com.ralnodor.youji.data.manager.base;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.ErrorCode;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public abstract class BaseManager {
    /** 访问Token */
    protected static AccessTokenManager accessTokenManager;
    /** 网络 */
    @NonNull
    protected static OkHttpClient httpClient;
    /** 主线程处理 */
    @NonNull
    protected static Handler handler = new Handler();

    /** OkHttp的拦截器，修改UA */
    private static class NetworkInterceptor implements Interceptor {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            String oldUA = chain.request().header("User-Agent");
            // As a network interceptor this sees the headers OkHttp added itself, so the prefix
            // goes before the library's own User-Agent unless the caller set one.
            Request interceptorRequest = chain.request().newBuilder()
                    .header("User-Agent", getAdditionUA(UserAgent.Interface) + " " + oldUA).build();
            return chain.proceed(interceptorRequest);
        }
    }

    /**
     * With the system property youji.server set (for example http://127.0.0.1:8080), sends
     * https://HOST/PATH?QUERY to that server as /HOST/PATH?QUERY; unset, the URL stands.
     */
    public static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // The property is read on every request, so setting or clearing it needs no new
            // client.
            String server = System.getProperty("youji.server");
            HttpUrl url = chain.request().url();
            if (server == null) {
                return chain.proceed(chain.request());
            }
            // Without a query no '?' is appended, and the scheme and port of the original URL are
            // not carried over.
            String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
            return chain.proceed(chain.request().newBuilder().url(server + "/" + url.host() + url.encodedPath() + query).build());
        }
    }

    /** UA附加值 */
    public static String getAdditionUA(@NonNull UserAgent userAgent) {
        // The version slot is fixed at 3 and the enum name fills the other, e.g. Interface gives a
        // value ending in '(Android; Interface)'.
        return String.format("YouJi/%s (Android; %s)", 3, userAgent.toString());
    }

    // 网络客户端初始化
    static {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .addNetworkInterceptor(new NetworkInterceptor())
                .build();
    }

    /**
     * Returns the URL, a '?', then only the first UTF-8 line of the body. With no body the key
     * ends in '?', and a failure writing the body yields null.
     */
    @Nullable
    protected static String bodyToString(Request request){
        if (request == null) {
            return null;
        }
        try {
            String param = "";
            String url = "";
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                final Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                param = buffer.readUtf8Line();
            }
            if (request.url() != null) {
                url = request.url().toString();
            }
            return url + "?" +param;
        }catch (final IOException e){
            return null;
        }
    }

    public static void setAccessTokenManager(AccessTokenManager accessTokenManager) {
        BaseManager.accessTokenManager = accessTokenManager;
    }

    public static boolean checkEmptyCode(int code) {
        return code == ErrorCode.EMPTY_DATA;
    }
}
