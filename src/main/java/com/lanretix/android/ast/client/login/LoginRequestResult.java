/*
 * Holds one login request's outcome. Every field is final and set once in the constructor, so the
 * object never changes after it is built. The Bundle is stored as given and handed out by getInfo,
 * so changes made through either reference are visible to both.
 */
package com.lanretix.android.ast.client.login;

import android.os.Bundle;

import com.lanretix.android.ast.client.LogUtil;

/** The outcome of one login request, addressed to the client and request it answers. */
public class LoginRequestResult {

    private final String mClient;
    private final int mRequestID;
    private final String mLoginRequest;
    private final LoginResult mLoginResult;
    private final boolean mEnforce;
    private final Bundle mInfo;

    public LoginRequestResult(String client, int requestID, String loginRequest, LoginResult loginResult,
                              boolean enforce, Bundle info) {
        mClient = client;
        mRequestID = requestID;
        mLoginRequest = loginRequest;
        mLoginResult = loginResult;
        mEnforce = enforce;
        mInfo = info;
    }

    public String getClient() {
        return mClient;
    }

    public int getRequestID() {
        return mRequestID;
    }

    public String getLoginRequest() {
        return mLoginRequest;
    }

    public LoginResult getLoginResult() {
        return mLoginResult;
    }

    /** An enforced result is delivered even when it does not match the current request. */
    public boolean isEnforce() {
        return mEnforce;
    }

    public Bundle getInfo() {
        return mInfo;
    }

    void printParams() {
        // Logged at debug level under "#debug#". The info Bundle prints through its own toString.
        LogUtil.d("#debug#", "  LoginRequestResult  client=" + mClient + " requestID=" + mRequestID
                + " request=" + mLoginRequest + " result=" + mLoginResult + " enforce=" + mEnforce + " info=" + mInfo);
    }
}
