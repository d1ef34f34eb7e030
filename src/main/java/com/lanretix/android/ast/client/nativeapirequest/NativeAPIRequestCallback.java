package com.lanretix.android.ast.client.nativeapirequest;

import java.util.Map;

/** Answer to one native API request of the login page; result is null when the request was aborted. */
public interface NativeAPIRequestCallback {
    void onResult(Map<String, String> params, NativeAPIRequestResult result);
}
