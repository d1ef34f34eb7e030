/*
 * Supplies the fixed default server base URL, which is used when no server URL is configured.
 */
package com.lanretix.remotellmodule;

public final class RLLConsts {

    public static String getBaseUrl() {
        return "https://device-service.example";
    }
}
