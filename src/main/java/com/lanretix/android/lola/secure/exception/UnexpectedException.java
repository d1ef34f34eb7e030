/*
 * Internal failure tagged with an ERR_* code and a detail code, both shown in the message: (2, 1)
 * gives "unexpected error(2-1)".
 */
package com.lanretix.android.lola.secure.exception;

/**
 * 内部の想定外エラー
 */
public class UnexpectedException extends LOLaException {
    /** 未初期化 */
    public static final int ERR_NOT_INITIALIZED = 1;
    /** 暗号処理の失敗（詳細コード 1:ハッシュ 2:署名） */
    public static final int ERR_CRYPTO = 2;
    /** アプリケーション情報の取得失敗 */
    public static final int ERR_APPLICATION = 3;

    private final int code;
    private final int detailCode;

    /**
     * コンストラクタ
     *
     * @param code       エラーコード
     * @param detailCode 詳細コード
     */
    public UnexpectedException(int code, int detailCode) {
        // The detail code separates failures that share a code, such as the JSON and MAC steps
        // under ERR_CRYPTO.
        super("unexpected error(" + code + "-" + detailCode + ")");
        this.code = code;
        this.detailCode = detailCode;
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }
}
