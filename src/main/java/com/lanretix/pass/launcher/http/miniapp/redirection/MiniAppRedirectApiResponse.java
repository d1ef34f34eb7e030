/*
 * Holds the redirect URL and window layout from a mini app redirect reply. The no-argument
 * constructor, used for a 200 reply, leaves both null. The two-argument one takes the values of
 * the 302 headers, which are null when a header is absent.
 */
package com.lanretix.pass.launcher.http.miniapp.redirection;

public class MiniAppRedirectApiResponse {
    private final String mRedirectUrl;
    private final String mWindowLayout;

    public MiniAppRedirectApiResponse() {
        this.mRedirectUrl = null;
        this.mWindowLayout = null;
    }

    public String getRedirectUrl() {
        return this.mRedirectUrl;
    }

    public String getWindowLayout() {
        return this.mWindowLayout;
    }

    @Override
    public String toString() {
        return "MiniAppRedirectApiResponse{mRedirectUrl='" + this.mRedirectUrl + "'mWindowLayout" + this.mWindowLayout + "'}";
    }

    public MiniAppRedirectApiResponse(String redirectUrl, String windowLayout) {
        this.mRedirectUrl = redirectUrl;
        this.mWindowLayout = windowLayout;
    }
}
