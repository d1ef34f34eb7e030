/*
 * Immutable pair of a URL and an integer status code, set once in the constructor and read through
 * getters.
 */
package com.lanretix.pass.launcher.http.log;

public class SendLogResponse {
    private final int mStatusCode;
    private final String mUrl;

    public SendLogResponse(String url, int statusCode) {
        this.mUrl = url;
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return this.mStatusCode;
    }

    public String getUrl() {
        return this.mUrl;
    }
}
