package com.lanretix.android.ast.client.nativeapirequest.loginrequestparam;

/** What the login screen hands a native API request beyond the page's own parameters. */
public abstract class LoginRequestParam {
}
