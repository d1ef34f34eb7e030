package com.lanretix.android.ast.client.login;

import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;

/**
 * A snapshot of the login state, to compare a later state with: whether the login time or the
 * name changed, and which way the login went.
 */
class LoginStateManager {

    enum LoginStateChange {
        NO_CHANGE,
        LOGOUT_TO_LOGIN,
        LOGIN_TO_LOGIN_CHANGED,
        LOGIN_TO_LOGOUT
    }

    private final boolean mLogged;
    private final long mLoginDate;
    private final String mName;

    /** Throws IllegalStateException for an unknown login state. */
    LoginStateManager(aSTLoginInfo loginInfo) {
        mLogged = LoginManager.getInstance().isAlreadyLogged(loginInfo);
        mLoginDate = loginInfo.getLoginDate();
        mName = loginInfo.getName();
    }

    boolean isChangedLoginDate(long loginDate) {
        return loginDate != mLoginDate;
    }

    boolean isChangedName(aSTLoginInfo loginInfo) {
        String name = loginInfo.getName();
        return name == null ? mName != null : !name.equals(mName);
    }

    LoginStateChange getLoginStateChange(aSTLoginInfo loginInfo) {
        boolean logged = LoginManager.getInstance().isAlreadyLogged(loginInfo);
        if (logged && !mLogged) {
            return LoginStateChange.LOGOUT_TO_LOGIN;
        }
        if (logged) {
            return LoginStateChange.LOGIN_TO_LOGIN_CHANGED;
        }
        return mLogged ? LoginStateChange.LOGIN_TO_LOGOUT : LoginStateChange.NO_CHANGE;
    }
}
