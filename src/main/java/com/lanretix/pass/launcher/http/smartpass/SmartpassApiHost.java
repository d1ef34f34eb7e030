/*
 * Maps each API environment to its base URL, which toString returns so callers can prepend it to a
 * path; SmartpassApiRequest.url uses PRODUCT.
 */
package com.lanretix.pass.launcher.http.smartpass;

import androidx.annotation.NonNull;

public enum SmartpassApiHost {
    DEVELOP("https://api.dev.portal.example"),
    STAGING("https://api.stg.portal.example"),
    PRODUCT("https://api.portal.example");

    private final String host;

    SmartpassApiHost(@NonNull String host) {
        this.host = host;
    }

    @NonNull
    @Override
    public String toString() {
        return host;
    }
}
