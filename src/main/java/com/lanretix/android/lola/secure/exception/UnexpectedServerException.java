/*
 * Reports a server answer the library cannot use. The ERR_* kind is kept in statusCode, while the
 * HTTP status, when there is one, appears only in the message, as in "HTTP 503".
 */
package com.lanretix.android.lola.secure.exception;

/**
 * サーバーからの想定外の応答エラー
 */
public class UnexpectedServerException extends LOLaException {
    /** 応答ボディが解析できない */
    public static final int ERR_INVALID_BODY = 1;
    /** 応答に必須項目がない */
    public static final int ERR_MISSING_FIELD = 2;
    /** 想定外のHTTPステータス */
    public static final int ERR_HTTP_STATUS = 3;
    /** サーバーが利用できない（HTTP 503） */
    public static final int ERR_UNAVAILABLE = 4;

    /**
     * One of the ERR_* kinds, not the HTTP status code, despite its name.
     */
    private final int statusCode;

    /**
     * コンストラクタ
     *
     * @param statusCode エラー種別（ERR_*）
     * @param message    メッセージ
     */
    public UnexpectedServerException(int statusCode, String message) {
        super("unexpected server response(" + statusCode + "): " + message);
        this.statusCode = statusCode;
    }

    /**
     * エラー種別を取得する
     * @return エラー種別
     */
    public int getStatusCode() {
        return statusCode;
    }
}
