package com.lanretix.android.ast.client.login;

/** The login screen for the MyRequest scenario (agreement from a scheme): it hosts LoginMyRequestFragment. */
public class LoginMyRequestActivity extends LoginActivity {
    @Override
    protected LoginFragment createLoginFragment() {
        return LoginMyRequestFragment.newInstance();
    }
}
