package com.lanretix.android.ast.client.nativeapirequest.response;

/** A page to load in the external web view, the login page to return to, and the login to enter. */
public class NativeAIPRequestResponseLoadURLForExternal extends NativeAIPRequestResponse {

    private final String mUrl;
    private final String mNextUrl;
    private final String mId;
    private final String mPassword;

    public NativeAIPRequestResponseLoadURLForExternal(String url, String nextUrl, String id, String password) {
        mUrl = url;
        mNextUrl = nextUrl;
        mId = id;
        mPassword = password;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getNextUrl() {
        return mNextUrl;
    }

    public String getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }
}
