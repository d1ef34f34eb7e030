package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

import java.net.URL;

/**
 * Result of a token request. isCPToken is true when the token came from the core's cache. A
 * failure that the user can resolve in a browser carries the URL to open.
 */
public interface authTokenCallback {
    void onSuccess(aSTCoreResult result, String authToken, String secretToken, boolean isCPToken);

    void onFailure(aSTCoreResult result);

    void onFailure(aSTCoreResult result, URL resolveUrl);
}
