/*
 * Immutable value that a native API worker hands to NativeAPIRequestCallback; it only stores the
 * three values given to a constructor and returns them from its getters.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponse;

/** The result text handed to the page's callback, the core result behind it and any extra response. */
public class NativeAPIRequestResult {

    private final String mResult;
    private final NativeAIPRequestResponse mResponse;
    private final aSTCoreResult mASTCoreResult;

    /**
     * Use this constructor for results that carry no extra response; getResponse then returns
     * null.
     */
    public NativeAPIRequestResult(String result, aSTCoreResult astCoreResult) {
        this(result, null, astCoreResult);
    }

    public NativeAPIRequestResult(String result, NativeAIPRequestResponse response, aSTCoreResult astCoreResult) {
        mResult = result;
        mResponse = response;
        mASTCoreResult = astCoreResult;
    }

    public String getResult() {
        return mResult;
    }

    public NativeAIPRequestResponse getResponse() {
        return mResponse;
    }

    public aSTCoreResult getASTCoreResult() {
        return mASTCoreResult;
    }
}
