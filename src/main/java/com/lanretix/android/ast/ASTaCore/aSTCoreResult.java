package com.lanretix.android.ast.ASTaCore;

/**
 * Result of an aSTCore call: a code, and for a server response error (code 27) the server's detail
 * code and message. The shared constants are returned as they are, so callers may compare them by
 * reference.
 */
public class aSTCoreResult {

    public static final aSTCoreResult OK = new aSTCoreResult(0, 0, "OK");
    public static final aSTCoreResult INVALID_ARGUMENT = new aSTCoreResult(1, 0, "Invalid argument.");
    public static final aSTCoreResult NOT_INITIALIZED = new aSTCoreResult(2, 0, "Not initialized.");
    public static final aSTCoreResult NOT_LOGGED_IN = new aSTCoreResult(4, 0, "Not logged in.");
    public static final aSTCoreResult PERMISSION_DENIED = new aSTCoreResult(5, 0, "Permission denied.");
    public static final aSTCoreResult NETWORK_ERROR = new aSTCoreResult(6, 0, "Network error.");
    public static final aSTCoreResult MOBILE_NETWORK_NOT_FOUND = new aSTCoreResult(17, 0, "Mobile network not found.");
    public static final aSTCoreResult UNKNOWN_ERROR = new aSTCoreResult(28, 0, "Unknown error.");

    /** Code of a server response error; its detail code says what the server refused. */
    public static final int SERVER_RESPONSE_ERROR = 27;

    private final int mCode;
    private final int mDetailCode;
    private final String mDescription;

    public aSTCoreResult(int code, int detailCode, String description) {
        mCode = code;
        mDetailCode = detailCode;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public int getDetailCode() {
        return mDetailCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return mCode + (mCode == SERVER_RESPONSE_ERROR ? " [" + mDetailCode + "]" : "") + " : " + mDescription;
    }
}
