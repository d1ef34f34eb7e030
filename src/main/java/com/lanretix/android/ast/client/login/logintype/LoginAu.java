package com.lanretix.android.ast.client.login.logintype;

/** Login pages for the primary user of a device with an au SIM. */
public class LoginAu extends LoginType {
    @Override
    public String getPhoneType() {
        return "au";
    }
}
