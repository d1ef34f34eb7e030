/*
 * Volley GET request for the side menu XML. It decodes the body as UTF-8, passes the text to the
 * SideMenuResponse constructor and hands the result to the listener. getUrl returns the fixed
 * address, standing in for the null URL passed to the superclass.
 */
package com.lanretix.pass.launcher.http.xml;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanretix.pass.launcher.common.LogUtil;

/**
 * サイドメニュー取得API
 */
public class SideMenuRequest extends Request<SideMenuResponse> {

    private static final String TAG = "SideMenuRequest";

    private final Response.Listener<SideMenuResponse> mListener;

    public SideMenuRequest(final Response.Listener<SideMenuResponse> listener, final Response.ErrorListener errorListener) {
        // The null URL is a placeholder, because getUrl is overridden to supply the real one.
        super(Method.GET, null, errorListener);
        // Caching is turned off so that every call fetches the menu fresh.
        setShouldCache(false);
        mListener = listener;
    }

    @Override
    protected Response<SideMenuResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String strResponse;
            // A leading UTF-8 byte order mark (EF BB BF) is cut off before decoding. Bodies under
            // 3 bytes skip that check and are decoded whole.
            if (response.data.length >= 3 &&
                    response.data[0] == (byte) 0xEF &&
                    response.data[1] == (byte) 0xBB &&
                    response.data[2] == (byte) 0xBF) { // BOMがあるかもしれないxml
                strResponse = new String(response.data, 3, response.data.length - 3, "UTF-8");
            } else {
                strResponse = new String(response.data, "UTF-8");
            }

            LogUtil.debug(TAG, "parseNetworkResponse: " + "\nurl=" + getUrl() + "\nresponse=" + strResponse);

            // Any exception from the SideMenuResponse constructor, or from decoding, is caught
            // below.
            return Response.success(new SideMenuResponse(strResponse), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Each failure goes to the error listener as a ParseError wrapping the cause.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(SideMenuResponse response) {
        // If no listener was given, the parsed menu is discarded.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getUrl() {
        return "https://cdn.example/pass/smps/sidemenu/android-ph21.xml";
    }
}
