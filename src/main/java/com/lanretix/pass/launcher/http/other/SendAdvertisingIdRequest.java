/*
 * Sends an advertising-ID attribution ping as a Volley GET request: the uid, timestamp and
 * verification item become the uid, t and vt query parameters, which getUrl appends to the
 * endpoint. The body is not read; parseNetworkResponse only logs the Content-Type and wraps the
 * HTTP status in SendAdvertisingIdResponse, which deliverResponse passes to the listener.
 */
package com.lanretix.pass.launcher.http.other;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.base.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 広告ID送信リクエスト
 */

public class SendAdvertisingIdRequest extends Request<SendAdvertisingIdResponse> {

    private static final String TAG = "SendAdvertisingIdRequest";

    private final Response.Listener<SendAdvertisingIdResponse> mListener;

    //リクエストパラメータ
    private Map<String, String> mParams = new HashMap<>();

    public SendAdvertisingIdRequest(final String uid, final String timestamp, final String verificationItem,
                                    final Response.Listener<SendAdvertisingIdResponse> listener,
                                    final Response.ErrorListener errorListener) {
        // The URL given to the base class is null because getUrl is overridden to build it from
        // mParams.
        super(Method.GET, null, errorListener);
        mListener = listener;

        mParams.put("uid", uid);
        mParams.put("t", timestamp);
        mParams.put("vt", verificationItem);
    }

    @Override
    protected Response<SendAdvertisingIdResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String contentType = response.headers.get("Content-Type");
            LogUtil.d(TAG, "parseNetworkResponse: " + "contentType=" + contentType);
            // Any exception while reading the headers or the cache headers becomes a ParseError
            // for the error listener instead of a success.
            return Response.success(new SendAdvertisingIdResponse(response.statusCode),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(final SendAdvertisingIdResponse response) {
        // A null listener is allowed; the response is then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getUrl() {
        return VolleyHelper.createGetUrl("https://ad-attribution.example/attr/v2", mParams);
    }
}
