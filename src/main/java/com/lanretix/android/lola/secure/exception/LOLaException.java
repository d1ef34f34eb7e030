package com.lanretix.android.lola.secure.exception;

/**
 * LOLaコアライブラリの例外の基底クラス
 */
public class LOLaException extends Exception {

    /**
     * コンストラクタ
     *
     * @param message メッセージ
     */
    public LOLaException(String message) {
        super(message);
    }

    /**
     * コンストラクタ
     *
     * @param message メッセージ
     * @param cause   原因
     */
    public LOLaException(String message, Throwable cause) {
        super(message, cause);
    }
}
