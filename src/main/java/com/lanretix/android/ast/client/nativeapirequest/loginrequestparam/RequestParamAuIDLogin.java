package com.lanretix.android.ast.client.nativeapirequest.loginrequestparam;

import android.webkit.WebView;

/** The login page's web view and the core's, for an ID login that may need a second-step page. */
public class RequestParamAuIDLogin extends LoginRequestParam {
    public WebView webViewFoClient;
    public WebView webViewFoASTCore;

    public RequestParamAuIDLogin(WebView webViewFoClient, WebView webViewFoASTCore) {
        this.webViewFoClient = webViewFoClient;
        this.webViewFoASTCore = webViewFoASTCore;
    }
}
