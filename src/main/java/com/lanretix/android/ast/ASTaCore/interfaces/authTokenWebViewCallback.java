package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

/** Result of resolving a URL into a CP token; onOpenURL asks the caller to open a page. */
public interface authTokenWebViewCallback {
    void onSuccess(aSTCoreResult result, String accessToken, String accessTokenSecret);

    void onFailure(aSTCoreResult result);

    void onOpenURL(String url);
}
