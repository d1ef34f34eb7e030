/*
 * Volley GET request for the help menu XML. It decodes the body as UTF-8, builds a HelpResponse
 * with its pull parser, and hands the result to the listener. getUrl supplies a fixed address in
 * place of the null URL given to the superclass.
 */
package com.lanretix.pass.launcher.http.xml;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanretix.pass.launcher.common.LogUtil;

/**
 * ヘルプ取得API
 */
public class HelpRequest extends Request<HelpResponse> {

    private static final String TAG = "HelpRequest";

    private final Response.Listener<HelpResponse> mListener;

    public HelpRequest(final Response.Listener<HelpResponse> listener, final Response.ErrorListener errorListener) {
        // A null URL is passed because getUrl is overridden to return the real address.
        super(Method.GET, null, errorListener);
        // Caching is disabled, so each request fetches fresh data instead of a cached copy.
        setShouldCache(false);
        mListener = listener;
    }

    @Override
    protected Response<HelpResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String strResponse;
            // The UTF-8 byte order mark EF BB BF is stripped before decoding so the parser does
            // not meet it ahead of the XML. The length check keeps the three index reads in bounds
            // for bodies shorter than 3 bytes.
            if (response.data.length >= 3 &&
                    response.data[0] == (byte) 0xEF &&
                    response.data[1] == (byte) 0xBB &&
                    response.data[2] == (byte) 0xBF) { // BOMがあるかもしれないxml
                strResponse = new String(response.data, 3, response.data.length - 3, "UTF-8");
            } else {
                strResponse = new String(response.data, "UTF-8");
            }

            LogUtil.debug(TAG, "parseNetworkResponse: " + "\nurl=" + getUrl() + "\nresponse=" + strResponse);

            // Exceptions thrown while HelpResponse parses, along with decoding errors, fall into
            // the catch below.
            return Response.success(new HelpResponse(strResponse), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Every failure is reported to the error listener as a ParseError that wraps the
            // cause.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(HelpResponse response) {
        // With a null listener the parsed result is simply dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getUrl() {
        return "https://cdn.example/pass/smps/help/android-ph21.xml";
    }
}
