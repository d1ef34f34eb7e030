/*
 * Holds two base addresses for the suggest service; getHost always returns PRODUCT, and toString
 * yields the bare address string.
 */
package com.lanretix.pass.launcher.http.search.wowma;

enum WowmaSearchApiHost {
    PRODUCT("https://suggest.shop.example"),
    STAGING("http://stg-suggest.shop.example")
    ;

    private final String host;

    WowmaSearchApiHost(String host) {
        this.host = host;
    }

    /**
     * Always PRODUCT; nothing here ever selects STAGING.
     */
    public static WowmaSearchApiHost getHost() {
        return WowmaSearchApiHost.PRODUCT;
    }

    @Override
    public String toString() {
        return host;
    }
}
