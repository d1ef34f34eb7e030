/*
 * Wraps a failed connection, write or read, with the cause's text in the message.
 */
package com.lanretix.android.lola.secure.exception;

/**
 * サーバーへのリクエスト失敗エラー（接続できない、タイムアウト等）
 */
public class RequestException extends LOLaException {

    public RequestException(Throwable cause) {
        super("request failed: " + cause, cause);
    }
}
