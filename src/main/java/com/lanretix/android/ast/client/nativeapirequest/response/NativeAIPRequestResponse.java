package com.lanretix.android.ast.client.nativeapirequest.response;

/** Extra data a native API request hands back to the login screen beside its result text. */
public abstract class NativeAIPRequestResponse {
}
