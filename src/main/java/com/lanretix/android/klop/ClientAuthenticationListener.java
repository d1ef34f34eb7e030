package com.lanretix.android.klop;

/** Result of a client authentication: the request's tag, the result code and the request. */
interface ClientAuthenticationListener {
    void onAuthenticated(String tag, int result, ClientAuthentication authentication);
}
