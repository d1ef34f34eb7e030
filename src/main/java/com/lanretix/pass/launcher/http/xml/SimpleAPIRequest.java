/*
 * Base for XML API requests. Subclasses give a URL and a target class and may override the method,
 * headers, parameters, caching and priority. create reads every hook when it is called and
 * assembles a SimpleRequest that parses the reply with Simple XML. The shared retry policy applies
 * to every request built this way.
 */
package com.lanretix.pass.launcher.http.xml;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.base.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * シンプルXML用のRequestクラス
 */
public abstract class SimpleAPIRequest<T> {

    private static final String TAG = "SimpleAPIRequest";

    /** タイムアウト */
    public static final int API_REQUEST_TIMEOUT_MS = 15000;
    /** リトライ回数 */
    public static final int API_REQUEST_RETRY = 3;

    /**
     * The endpoint for the request. For GET, create passes it to VolleyHelper.createGetUrl
     * together with getParams.
     */
    public abstract String url();

    public int method() {
        return Request.Method.GET;
    }

    /**
     * null means SimpleRequest falls back to Volley's default headers.
     */
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Used in the URL for GET and as the request body for POST. null means no extra parameters.
     */
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * The class Simple XML fills from the response body.
     */
    public abstract Class<T> clazz();

    public boolean shouldCache() {
        return false;
    }

    public Request.Priority priority() {
        return Request.Priority.NORMAL;
    }

    /**
     * リトライポリシーを生成する
     *
     * @return リトライポリシー
     */
    public RetryPolicy getRetryPolicy() {
        // Each attempt starts with a 15000 ms timeout, and up to 3 retries follow, for at most 4
        // attempts. With the default multiplier of 1, each retry doubles the timeout: 15000,
        // 30000, 60000, 120000 ms.
        return new DefaultRetryPolicy(API_REQUEST_TIMEOUT_MS, API_REQUEST_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    protected String toUrlEncode(String text) throws UnsupportedEncodingException {
        // null or empty text is returned unchanged, so null in gives null out. Any other text is
        // form-encoded as UTF-8.
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        return URLEncoder.encode(text, "UTF-8");
    }

    /**
     * The tag set here lets callers cancel the request through the request queue.
     */
    public SimpleRequest<T> create(String tag, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // GET builds the URL through VolleyHelper.createGetUrl with the parameters. Other methods
        // use url() unchanged.
        String url = method() == Request.Method.GET ? VolleyHelper.createGetUrl(url(), getParams()) : url();
        LogUtil.debug(TAG, "url=" + url);
        SimpleRequest<T> request = new SimpleRequest<>(method(), url, clazz(), getHeaders(), listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(shouldCache());
        request.setPriority(priority());
        request.setRetryPolicy(getRetryPolicy());
        // Only POST carries parameters in the body. Methods other than GET and POST send them
        // neither in the URL nor in the body.
        if (method() == Request.Method.POST) {
            request.setParams(getParams());
        }
        return request;
    }
}
