/*
 * Lists the production and staging hosts for the search-service requests; toString returns the
 * bare host, which the request classes prefix to their paths.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import androidx.annotation.NonNull;

public enum HelmesSearchApiHost {

    PRODUCT("https://query-service.example"),
    STAGING("https://staging.query-service.example");

    private final String host;

    HelmesSearchApiHost(@NonNull final String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return host;
    }
}
