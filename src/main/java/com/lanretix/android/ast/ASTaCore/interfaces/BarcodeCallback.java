package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

/** Result of a barcode image request: its size and the image as Base64. */
public interface BarcodeCallback {
    void onSuccess(aSTCoreResult result, int width, int height, String base64);

    void onFailure(aSTCoreResult result);
}
