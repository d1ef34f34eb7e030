/*
 * Wraps the HTTP status of an advertising-ID send; isSuccess is true only for exactly 200, so a
 * status such as 204 counts as failure.
 */
package com.lanretix.pass.launcher.http.other;

/**
 * 広告ID送信レスポンス
 */

public class SendAdvertisingIdResponse {
    private final int mStatusCode;

    public SendAdvertisingIdResponse(final int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == 200;
    }
}
