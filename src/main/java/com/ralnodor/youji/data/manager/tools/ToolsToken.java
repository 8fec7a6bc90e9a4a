/*
 * Checks whether a stored access token is still valid and builds signed HTTPS URLs for login and
 * token refresh. Each builder stamps the current Unix second, collects its parameters in a sorted
 * map, and puts that map's MD5 signature in the sign query parameter.
 */
package com.ralnodor.youji.data.manager.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.commonality.utils.MD5Utils;
import com.ralnodor.youji.data.model.user.AccountModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;

public class ToolsToken {
    /**
     * Returns true only when a token exists and expireTime is later than the current second; e.g.
     * expireTime 1000 at now 999 is valid, but at now 1000 it has expired.
     */
    public static boolean checkToken(@NonNull AccountModel account) {
        if (CheckUtils.isNull(account) || CheckUtils.isEmpty(account.accessToken)) {
            return false;
        }
        if (CheckUtils.isNull(account.expireTime)) {
            return false;
        } else {
            long now = System.currentTimeMillis() / 1000;
            return account.expireTime > now;
        }
    }

    public static HttpUrl createAuthURL(String username, String password, String appKey, String appSecret) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // A TreeMap makes the signature cover keys in sorted order: appkey, login_name, password,
        // ts; login_name and password are signed but not placed in this URL.
        Map<String, String> urlParam = new TreeMap<>();
        urlParam.put("appkey", appKey);
        urlParam.put("ts", time);
        urlParam.put("login_name", username);
        urlParam.put("password", password);

        // The same ts string is both signed and sent, so the signature is computed over the exact
        // time value in the URL; encoded parameters are added without further escaping.
        return new HttpUrl.Builder()
                .scheme("https")
                .host("api.sample-shop.example")
                .addPathSegment("oauth")
                .addPathSegment("authorize")
                .addEncodedQueryParameter("type", "json")
                .addEncodedQueryParameter("appkey", appKey)
                .addEncodedQueryParameter("ts", time)
                .addEncodedQueryParameter("sign", getMap2MD5String(urlParam,appSecret))
                .build();
    }

    public static HttpUrl createRefreshURL(String refreshToken, String appKey, String appSecret) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed keys in sorted order: appkey, refresh_token, ts.
        Map<String, String> urlParam = new TreeMap<>();
        urlParam.put("appkey", appKey);
        urlParam.put("ts", time);
        urlParam.put("refresh_token", refreshToken);

        return new HttpUrl.Builder()
                .scheme("https")
                .host("api.sample-shop.example")
                .addPathSegment("oauth")
                .addPathSegment("refresh")
                .addEncodedQueryParameter("type", "json")
                .addEncodedQueryParameter("appkey", appKey)
                .addEncodedQueryParameter("ts", time)
                .addEncodedQueryParameter("sign", getMap2MD5String(urlParam, appSecret))
                .build();
    }


    /**
     * Joins entries as key=value pairs separated by &, with UTF-8 URL-encoded values and %7E
     * turned back into ~, appends appSecret with no separator, then MD5-hashes the text; e.g.
     * {appkey=k, ts=5} with secret s hashes "appkey=k&ts=5s". Returns null if encoding or MD5 is
     * unavailable.
     */
    @Nullable
    private static String getMap2MD5String(@NonNull Map<String, String> map, String appSecret) {
        StringBuilder buffer = new StringBuilder();
        String str = null;
        try {
            int index = 0;
            for (String key : map.keySet()) {
                buffer.append(key).append("=").append(URLEncoder.encode(map.get(key), "utf-8").replace("%7E","~"));
                index++;
                if (index != map.size()) {
                    buffer.append("&");
                }
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        buffer.append(appSecret);
        try {
            str = MD5Utils.MD5Encode(buffer.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }
}
