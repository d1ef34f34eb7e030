package com.lanretix.pass.launcher.http.json;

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
 * JSON API に対応するGson用の Request生成
 */
public abstract class GsonAPIRequest<T> {

    /**
     * Timeout for each attempt, handed to DefaultRetryPolicy: 15 * 1000 = 15000 ms.
     */
    public static final int API_REQUEST_TIMEOUT_MS = 15 * 1000;
    /**
     * Counts retries after the first attempt, so a request can be sent up to four times.
     */
    public static final int API_REQUEST_RETRY = 3;

    /**
     * 対応するAPIのURLを実装してください
     * @return urlを返します
     */
    public abstract String url();

    /**
     * 対応する Gsonクラスのインスタンスを実装してください
     * @return Class の型を返します
     */
    public abstract Class<T> clazz();

    /** @see Request#getMethod() */
    public int method() {
        // Subclasses override this to switch to POST, which makes create() send getParams() in the
        // body instead of the URL.
        return Request.Method.GET;
    }

    /**
     * @see com.android.volley.Request#getHeaders()
     * @return Headers を返します
     */
    public Map<String, String> getHeaders() {
        // Null lets GsonRequest fall back to Volley's default headers.
        return null;
    }

    /**
     * @see com.android.volley.Request#getPostParams()
     * @return パラメータを返します
     */
    public Map<String, String> getParams() {
        // Null means no parameters. The same map serves as the GET query string or the POST body,
        // depending on method().
        return null;
    }

    /**
     * How its URL encoded the value
     * @param value 変換する文字列
     * @return 結果
     * @throws UnsupportedEncodingException エンコードに失敗した場合
     */
    protected String toUrlEncode(String value) throws UnsupportedEncodingException {
        // Null or empty input is returned as is, not encoded.
        if (TextUtils.isEmpty(value)) return value;

        //デフォルトは UTF-8
        return URLEncoder.encode(value, "UTF-8");
    }

    public boolean shouldCache() {
        // Responses are not cached unless a subclass overrides this.
        return false;
    }

    /**
     * 実行するRequestを生成します.<br>
     * 生成に利用する、urlやmethod,headerなどはこのクラスで用意されているメソッドをオーバーライドしてください.<br>
     * 本メソッドでは、リクエストに対する共通の処理などを含んでいます.<br>
     * 例：リクエストタイムアウト時間やリトライ回数のセット、Priorityなど
     * @param tag リクエストに設定するタグ
     * @param listener データ取得成功時に利用するListener
     * @param errorListener データ取得失敗時に利用するListener
     * @return Request のインスタンス(GET/POST対応済)
     */
    public GsonRequest<T> create(String tag, Response.Listener<T> listener, Response.ErrorListener errorListener) {

        String url = url();
        // Only GET puts the parameters in the URL. POST sets them on the request further down, so
        // they are never sent twice.
        if (method() == Request.Method.GET) {
            url = VolleyHelper.createGetUrl(url, getParams());
        }
        LogUtil.debug(GsonAPIRequest.class.getSimpleName(), "url=" + url);

        // method() and getParams() are called again here and below, so overrides should return the
        // same result each time.
        GsonRequest<T> request = new GsonRequest<>(method(), url, clazz(), getHeaders(), listener, errorListener);
        request.setTag(tag); //タグをセット
        request.setShouldCache(shouldCache()); //キャッシュ設定
        request.setRetryPolicy(getRetryPolicy()); //タイムアウト時間とリトライ回数をセット
        request.setPriority(priority()); //優先度をセット

        if (method() == Request.Method.POST) {
            //パラメータのセット
            request.setParams(getParams());
        }
        return request;
    }

    public RetryPolicy getRetryPolicy() {
        // With the default backoff multiplier of 1, the timeout doubles on each retry: 15000,
        // 30000, 60000, then 120000 ms.
        return new DefaultRetryPolicy(API_REQUEST_TIMEOUT_MS, API_REQUEST_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public Request.Priority priority() {
        return Request.Priority.NORMAL;
    }
}
