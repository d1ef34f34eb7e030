package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

/** Result of an asynchronous core request, with the request's output (may be null). */
public interface astCoreCallback {
    void onResult(aSTCoreResult result, String output);
}
