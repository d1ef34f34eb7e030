/*
 * Enumerates the numeric result codes returned to page script, each wrapping one int, and offers a
 * lookup that treats only UNKNOWN (2899) as fatal.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import java.util.HashMap;
import java.util.Map;

public enum NativeAPIRequestJsResultCode {

    // 処理成功
    SUCCESS(2800),
    // モバイルネットワーク(3G/LTE)に接続されていない場合
    MOBILE_NETWORK_NOT_FOUND(2820),
    // Wow！IDの変更情報確認URL受信失敗
    GET_CHANGE_WOW_INFO_ERROR(2880),
    // barcodeImageデータ取得エラー
    LOAD_BARCODE_ERROR(2881),
    // openURLWithLoginの実行失敗
    OPEN_URL_WITH_LOGIN_ERROR(2882),
    // 確認コードを使用した識別時（識別-暗証番号）の場合、パスワードが未設定
    PASSWORD_UNSETTING(2811),
    // 確認コードを使用した識別時（識別-暗証番号）の場合、お申し込み情報とID情報と連携
    LINK_ID_TO_CONTRACT(2830),
    // ランタイムパーミッションリクエストに失敗
    RUNTIME_PERMISSION_ERROR(2850),
    // ランタイムパーミッションリクエストを拒否
    RUNTIME_PERMISSION_DENY(2851),
    // ランタイムパーミッションリクエストを拒否(「今後表示しない」オプション付き)
    RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN(2852),
    // SMS送信に失敗
    SENDING_SMS_ERROR(2883),
    // SMS受信失敗
    SMS_RECEIVING_ERROR(2884),
    // SMS受信タイムアウト
    SMS_RECEIVING_TIMEOUT_ERROR(2885),
    // セキュリティパスワード設定時にマニュアルログインを実行
    MANUAL_LOGIN_FOR_CONFIRM_PASSWORD(2897),
    // モバイルのIMSI/MDN取得不能な場合（JS API : requestMDNAuthの例外）
    COULD_NOT_GET_IMSI_MDN(3017),
    // au IDの認証ロック(固有メッセージコードを付与)
    AU_ID_AUTHENTICATION_LOCKED(3052),
    // au ID制契約の場合、au ID付与要求(組み込み機種以外の場合のみ)(固有メッセージコードを付与)
    REQUEST_AU_ID_REGISTRATION(3316),
    // パラメータ入力エラー、通信エラー、予期しないエラー等の失敗全般
    UNKNOWN(2899);

    private final int mCode;

    NativeAPIRequestJsResultCode(int code) {
        this.mCode      = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Returns the decimal text of the code, e.g. SUCCESS gives "2800";
     * NativeAPIRequestResultHelper puts this string into its result maps.
     */
    public String getStringCode() {
        return String.valueOf(mCode);
    }

    // コード値から列挙子を引くためのマップ
    private static final Map<Integer, NativeAPIRequestJsResultCode> codeToEnum
            = new HashMap<Integer, NativeAPIRequestJsResultCode>() {{
        // Runs inside the anonymous HashMap initializer when the class loads, after all constants
        // exist; a repeated code would let the later constant replace the earlier, but every code
        // here is distinct.
        for (NativeAPIRequestJsResultCode code: NativeAPIRequestJsResultCode.values()) {
            put(code.getCode(), code);
        }
    }};

    /**
     * Only 2899 returns true; 2800, any other listed code, and any unlisted int such as a raw
     * detail code return false, because an unlisted int looks up as null.
     */
    public static boolean isFatalError(int code) {
        NativeAPIRequestJsResultCode resultCode = codeToEnum.get(code);
        return (resultCode != null) && (resultCode.equals(UNKNOWN));
    }
}
