package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

/** Result of a confirmation page the core shows in a web view; onOpenURL asks for a browser. */
public interface astWebViewCallback {
    void onResult(aSTCoreResult result, String json);

    void onOpenURL(String url);
}
