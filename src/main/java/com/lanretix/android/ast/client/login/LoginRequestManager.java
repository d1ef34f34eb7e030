/*
 * Owns one NativeAPIRequestInfo and a NativeAPIRequestWorker built around that same object. Values
 * set through the setters are therefore what the worker reads when it answers the page.
 * requestNativeAPI first reports the start, then fetches the core from LoginManager, then hands
 * the request to the worker. The worker's answer is turned into onFinishRequest or onError on the
 * caller's callback. cleanUp passes straight through to the worker.
 */
package com.lanretix.android.ast.client.login;

import android.content.Context;
import android.os.Bundle;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestCallback;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestInfo;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestWorker;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.LoginRequestParam;

import java.util.Map;
import java.util.Set;

/**
 * The login screen's side of the native API: it keeps the values the page receives and runs the
 * page's requests through a NativeAPIRequestWorker against the login manager's core.
 */
class LoginRequestManager {

    /**
     * requestNativeAPI uses onStartRequest, the Map form of onFinishRequest and onError. The
     * LoginResult form of onFinishRequest is not called in this class.
     */
    interface LoginRequestManagerCallback {
        void onStartRequest(Map<String, String> nativeRequest);

        void onFinishRequest(Map<String, String> nativeRequest, NativeAPIRequestResult result);

        void onFinishRequest(LoginResult loginResult, Bundle info);

        void onError(LoginResult loginResult, Bundle info);
    }

    /**
     * Field initializers run before the constructor body, so this object already exists when it is
     * passed to the worker.
     */
    private final NativeAPIRequestInfo mInfo = new NativeAPIRequestInfo();
    private final NativeAPIRequestWorker mWorker;

    LoginRequestManager(Context context) {
        mWorker = new NativeAPIRequestWorker(context, mInfo);
    }

    void setGaTrackerID(String gaTrackerID) {
        mWorker.setGaTrackerID(gaTrackerID);
    }

    void setNativeAPIRequestInfo(String key, String value) {
        mInfo.setInfo(key, value);
    }

    void setNativeAPIRequestInfo(String key, boolean value) {
        mInfo.setInfo(key, value);
    }

    String getNativeAPIRequestInfo(String key) {
        return mInfo.getInfo(key);
    }

    String[] getNativeAPIRequestInfoArray(String key) {
        return mInfo.getInfoArray(key);
    }

    Set<String> getKeyAll() {
        return mInfo.getKeyAll();
    }

    void setNativeAPIRequestInfoForActiveIdInfo(aSTLoginInfo loginInfo, aSTCore.auIDAttributeInfo attributeInfo) {
        mWorker.setNativeAPIRequestInfoForActiveIdInfo(loginInfo, attributeInfo);
    }

    /**
     * Runs one request of the page. An aborted request (no result) ends the login with
     * INVALID_VALUE; a core that cannot be had ends it with UNKNOWN_ERROR.
     */
    void requestNativeAPI(String loginRequest, Map<String, String> nativeRequest, LoginRequestParam param,
                          final LoginRequestManagerCallback callback) {
        // The start is reported before the core is fetched. A caller can therefore see
        // onStartRequest followed directly by onError.
        callback.onStartRequest(nativeRequest);
        final aSTCore core;
        try {
            // When the core cannot be had, the error is reported and the worker is never called
            // for this request.
            core = LoginManager.getInstance().getASTCore();
        } catch (IllegalStateException e) {
            callback.onError(LoginResult.UNKNOWN_ERROR, null);
            return;
        }
        mWorker.handleNativeRequest(loginRequest, core, nativeRequest, param, new NativeAPIRequestCallback() {
            @Override
            public void onResult(Map<String, String> params, NativeAPIRequestResult result) {
                // A missing result ends in onError with INVALID_VALUE and no info; otherwise the
                // worker's own params and result are passed on.
                if (result == null) {
                    callback.onError(LoginResult.INVALID_VALUE, null);
                } else {
                    callback.onFinishRequest(params, result);
                }
            }
        });
    }

    void cleanUp() {
        mWorker.cleanUp();
    }
}
