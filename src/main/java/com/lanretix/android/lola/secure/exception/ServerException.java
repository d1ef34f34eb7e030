package com.lanretix.android.lola.secure.exception;

import androidx.annotation.NonNull;

/**
 * サーバーエラー
 */
public class ServerException extends LOLaException {

    private int statusCode;
    private String errorType;
    private String errorCode;

    /**
     * コンストラクタ
     *
     * @param statusCode ステータスコード
     * @param errorType	エラー種別
     * @param errorCode エラーコード
     */
    public ServerException(int statusCode, String errorType, String errorCode) {
        // The code comes first in the message, e.g. type "Y" and code "X" give "[X] Y". A null
        // code appears as "null".
        super("[" + errorCode + "] " + errorType);
        this.statusCode = statusCode;
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    /**
     * エラーコードを取得する
     * @return エラーコード
     */
    @NonNull
    public String getErrorCode() {
        // Returns exactly what the constructor received. The annotation is not checked there.
        return errorCode;
    }

    /**
     * エラー種別を取得する
     * @return エラー種別
     */
    @NonNull
    public String getErrorType() {
        return errorType;
    }

    /**
     * ステータスコードを取得する
     * @return ステータスコード
     */
    public int getStatusCode() {
        return statusCode;
    }

}
