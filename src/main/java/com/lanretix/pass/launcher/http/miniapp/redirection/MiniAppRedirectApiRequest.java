/*
 * Turns a deep link into a GET call to a mini app redirect API. createFromUrl reads the link,
 * first unwrapping the url parameter of a webview link. It returns a request only when
 * miniapp_view parses to a non-zero integer and service is non-empty; otherwise it returns null.
 * create wraps the built URL in a Request that opts out of redirects, so via VolleyHelper.add it
 * runs on the no-redirect queue and sees a 302 itself. parseResponse turns a 302 into a response,
 * a 200 into an empty one, and other codes into errors.
 */
package com.lanretix.pass.launcher.http.miniapp.redirection;

import android.net.Uri;
import android.support.v4.media.a;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.i;
import com.lanretix.pass.launcher.http.base.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

public class MiniAppRedirectApiRequest {
    private static final String TAG = "MiniAppRedirectApiRequest";
    private final Uri.Builder mUriBuilder;

    private MiniAppRedirectApiRequest(Param param, String apiUrl) {
        // Entries are appended after any query apiUrl already carries. The builder is kept, and
        // create builds a fresh URL string from it on each call.
        Uri.Builder buildUpon = Uri.parse(apiUrl).buildUpon();
        this.mUriBuilder = buildUpon;
        for (Map.Entry<String, String> entry : param.toMap().entrySet()) {
            buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    public static MiniAppRedirectApiRequest createFromUrl(String url, String apiUrl) {
        Uri uri;
        if (url != null && !TextUtils.isEmpty(url) && apiUrl != null && !TextUtils.isEmpty(apiUrl)) {
            // For a webview link, the target is the link in its url parameter; if that parameter
            // is missing, the method returns null.
            if (url.startsWith("smps-app://webview")) {
                String innerUrl = Uri.parse(url).getQueryParameter("url");
                if (innerUrl == null) {
                    return null;
                }
                uri = Uri.parse(innerUrl);
            } else {
                uri = Uri.parse(url);
            }
            String miniAppView = uri.getQueryParameter("miniapp_view");
            String service = uri.getQueryParameter("service");
            try {
                if (miniAppView == null) {
                    miniAppView = "0";
                }
                // Any non-zero value passes, but Param always sends miniapp_view=1, so a link with
                // miniapp_view=2 produces a call with miniapp_view=1. A missing value counts as
                // "0" and yields null.
                int parseInt = Integer.parseInt(miniAppView);
                if (parseInt != 0 && service != null && !TextUtils.isEmpty(service)) {
                    return new MiniAppRedirectApiRequest(new Param(service, uri.getQueryParameter("miniapp_forcepage"), uri.getQueryParameter("addition_param")), apiUrl);
                }
            } catch (NumberFormatException unused) {
                // a non-numeric miniapp_view means no mini app redirect
            }
        }
        return null;
    }

    public RequestX<MiniAppRedirectApiResponse> create(RequestX.ResponseListener<MiniAppRedirectApiResponse> responseListener, i.a errorListener) {
        return new Request(this.mUriBuilder.build().toString(), responseListener, errorListener);
    }

    public static class Param {
        public final String additionParam;
        public final boolean miniAppView;
        public final String miniAppForcePage;
        public final String service;

        public Param(String service, String miniAppForcePage, String additionParam) {
            this(true, service, miniAppForcePage, additionParam);
        }

        public Map<String, String> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("miniapp_view", this.miniAppView ? "1" : "0");
            hashMap.put("service", this.service);
            // Null or empty optional values are left out of the query. service is always added,
            // and miniapp_view is always "1" or "0".
            if (!TextUtils.isEmpty(this.miniAppForcePage)) {
                hashMap.put("miniapp_forcepage", this.miniAppForcePage);
            }
            if (!TextUtils.isEmpty(this.additionParam)) {
                hashMap.put("addition_param", this.additionParam);
            }
            return hashMap;
        }

        private Param(boolean miniAppView, String service, String miniAppForcePage, String additionParam) {
            this.miniAppView = miniAppView;
            this.service = service;
            this.miniAppForcePage = miniAppForcePage;
            this.additionParam = additionParam;
        }
    }

    public static class Request extends RequestX<MiniAppRedirectApiResponse> implements VolleyHelper.NeedsRedirectControl {
        @Override
        public boolean isFollowRedirects() {
            return false;
        }

        private Request(String url, RequestX.ResponseListener<MiniAppRedirectApiResponse> responseListener, i.a errorListener) {
            super(0, url, responseListener, errorListener);
        }

        @Override
        public MiniAppRedirectApiResponse parseResponse(int statusCode, Map<String, String> map) throws VolleyError {
            // Redirects are not followed, so 302 is the expected answer: its Location and
            // X-Smps-Window-Layout headers, looked up by these exact names, become the response. A
            // 200 gives a response with both values null, and every other code becomes a
            // VolleyError that names it.
            if (statusCode != 200) {
                if (statusCode != 302) {
                    if (statusCode != 400) {
                        if (statusCode != 403) {
                            if (statusCode != 500) {
                                throw new VolleyError(a.c("undefined response code : ", statusCode));
                            }
                            throw new VolleyError("internal server error : 500");
                        }
                        throw new VolleyError("required parameter is missing : 403");
                    }
                    throw new VolleyError("invalid parameter : 400");
                }
                return new MiniAppRedirectApiResponse(map.get("Location"), map.get("X-Smps-Window-Layout"));
            }
            return new MiniAppRedirectApiResponse();
        }
    }
}
