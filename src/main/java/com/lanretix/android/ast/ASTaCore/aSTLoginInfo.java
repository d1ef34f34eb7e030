package com.lanretix.android.ast.ASTaCore;

/**
 * The login state the core reports: 0 NO_INIT, 1 USER_LOGIN, 2 ID_LOGIN, 3 FULL_LOGIN, 4 LOGGING,
 * 5 NO_LOGIN, with the ID's alias, the time of the login and the application that holds it.
 */
public class aSTLoginInfo {
    int mLoginState = 0;
    String mName;
    long mLoginDate;
    int mServiceType;
    String mRootApplicationPackageName;

    public int getLoginState() {
        return mLoginState;
    }

    public String getName() {
        return mName;
    }

    public long getLoginDate() {
        return mLoginDate;
    }

    public int getServiceType() {
        return mServiceType;
    }

    public String getRootApplicationPackageName() {
        return mRootApplicationPackageName;
    }
}
