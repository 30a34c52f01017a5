package com.renvatra.freeride.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * Every request of the app goes through one client, which carries the token stored at the time of
 * the request.
 * When the setting freeride.server is given (e.g. http://127.0.0.1:8383), it takes the place of
 * the scheme, host and port of every URL; otherwise each URL goes as written, over https.
 */
public class HttpUtil {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    /**
     * Each request takes the stored token of the moment, and runs in a context of its own over the
     * client's shared one, so that requests running at the same time do not read each other's
     * connection from it.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            setAuthHeader();
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static String url(String url) {
        String server = System.getProperty("freeride.server");
        if (TextUtils.isEmpty(server)) return url.replaceFirst("^http://", "https://");
        URI uri = URI.create(url);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return server.replaceAll("/+$", "") + rest;
    }

    public static void setAuthHeader() {
        client.addHeader("Authorization", SpUtil.getStringSharedPerference("Authorization", ""));
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url(url), handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url(url), params, handler);
    }

    public static void post(String url, ResponseHandlerInterface handler) {
        client.post(url(url), handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url(url), params, handler);
    }

    public static JSONObject newInstance(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            ELog.e(e.getMessage());
            return null;
        }
    }

    public static JSONObject newInstance(byte[] body) {
        return body == null ? null : newInstance(new String(body));
    }

    /**
     * True when the answer is missing or its code is not SUCCESS; the server's message is shown.
     */
    public static boolean isFailure(Context context, JSONObject obj) {
        if (obj != null && obj.getIntValue("code") == SUCCESS) return false;
        String msg = obj == null ? null : obj.getString("msg");
        if (!TextUtils.isEmpty(msg)) OtherUtil.showToast(context, msg);
        return true;
    }

    public static boolean isSuccess(Context context, JSONObject obj) {
        return !isFailure(context, obj);
    }
}
