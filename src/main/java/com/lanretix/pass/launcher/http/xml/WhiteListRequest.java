/*
 * Fetches the white-list XML with a Volley GET request and turns it into a WhiteListResponse on
 * Volley's worker thread. parseNetworkResponse decodes the body to text, logs it, saves it to a
 * local file and parses it with Simple XML. deliverResponse then hands the parsed object to the
 * listener. Any exception in those steps becomes a ParseError, which Volley sends to the error
 * listener instead.
 */
package com.lanretix.pass.launcher.http.xml;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanretix.pass.launcher.common.FileUtil;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.StringUtils;

import java.util.Map;

import org.simpleframework.xml.core.Persister;

/**
 * ホワイトリスト xmlの取得
 */
public class WhiteListRequest extends Request<WhiteListResponse> {

    private static final String TAG = "WhiteListRequest";

    /**
     * Kept only so parseNetworkResponse can write the raw body to app storage.
     */
    private final Context mContext;
    private final Response.Listener<WhiteListResponse> mListener;

    public WhiteListRequest(final Context context, final Response.Listener<WhiteListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url(), errorListener);
        setShouldCache(false); // キャッシュを利用しない
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Response<WhiteListResponse> parseNetworkResponse(final NetworkResponse response) {
        try {
            Persister persister = new Persister();
            String content = StringUtils.toText(response.data);
            LogUtil.debug(TAG, "parseNetworkResponse: \nurl=" + getUrl() + "\nresponse=" + content);
            // The text is written before parsing, so the saved file holds the body even when the
            // read below throws and the request fails.
            FileUtil.writeFile(mContext, "whitelist_android.xml", content);
            // The false argument turns off strict mode, so XML elements or attributes not mapped
            // in WhiteListResponse are skipped rather than failing the parse.
            WhiteListResponse result = persister.read(WhiteListResponse.class, content, false);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(final WhiteListResponse response) {
        // A null listener is allowed; the parsed result is then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }

    private static String url() {
        return "https://cdn-img.portal.example/pass/smps/domain/android-p21.xml";
    }
}
