/*
 * Lists the consent API base URLs; getHost hands request classes the PRODUCT entry's host, which
 * they prefix to their own paths.
 */
package com.lanretix.pass.launcher.http.sotappm;

/**
 * API 通信の接続先
 */
public enum ApiHost {
    DEVELOP("https://dev.consent-api.example"),
    STAGING("https://stg.consent-api.example"),
    PRODUCT("https://consent-api.example");

    private final String host;

    ApiHost(String host) {
        this.host = host;
    }

    static String getHost() {
        return PRODUCT.host;
    }
}
