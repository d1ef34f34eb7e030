/*
 * Carries an int error code for a failed secure-storage access; the named constants give the known
 * codes, but the constructor accepts any int.
 */
package com.lanretix.android.lola.secure.exception;

/**
 * セキュアストレージアクセス失敗エラー
 */
public class SecureStorageException extends LOLaException {
    /** セキュアストレージにアクセスできない */
    public static final int ERR_CANT_ACCESS = 1;
    /** セキュアストレージからの値取得時のメモリ不足 */
    public static final int ERR_NO_MEMORY = 2;
    /** セキュアストレージのクリアが必要 */
    public static final int ERR_NEED_CLEAR = 3;
    /** セキュアストレージアプリケーションが不正*/
    public static final int ERR_INVALID_APPLICATION = 4;
    /** セキュアストレージの容量が不足*/
    public static final int ERR_NO_SPACE = 5;
    /** 内部エラー */
    public static final int ERR_INTERNAL = 99;

    private final int errorCode;

    /**
     * コンストラクタ
     *
     * @param code エラーコード
     */
    public SecureStorageException(int code) {
        // The code is also put in the message, so code 3 gives "can't access secure storage(3)".
        super("can't access secure storage(" + code + ")");
        this.errorCode = code;
    }

    /**
     * エラーコードを取得します。
     * @return	エラーコード
     */
    public int getErrorCode() {
        return errorCode;
    }
}
