package com.lanretix.android.ast.client.login.logintype;

/** Login pages for any other device or user. */
public class LoginOther extends LoginType {
    @Override
    public String getPhoneType() {
        return "other";
    }
}
