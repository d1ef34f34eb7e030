/*
 * Defines the fixed result values the client hands back. Each constant pairs a category string, a
 * numeric code, a user-facing Japanese message (empty for outcomes that show no text) and a
 * two-digit detail string or an empty one. Sync results use codes 0 to 10; async results use 0 for
 * success and 51 to 58 for failures. SyncResult.fromException returns the shared storage and
 * unexpected-error instances here rather than building new ones, and toLoginResult folds their
 * four fields into a code string.
 */
package com.lanretix.android.lola.client.result;

public class ResultConstants {

    // ----------------------------------
    // SyncResult instances
    // ----------------------------------

    /**
     * Category "00" sync results
     */
    public static final SyncResult syncOk = new SyncResult("00", 0, "", "");
    /**
     * Same category and empty message as syncOk; only the numeric code differs, so the formatted
     * code ends in 01 instead of 00 and the login result still has an empty message.
     */
    public static final SyncResult syncOkCode1 = new SyncResult("00", 1, "", "");
    /**
     * The two code-2 results differ only in detail, which formatCode appends after the two-digit
     * code: category 00, code 2, detail 01 gives LOLA, then the type code, then 000201.
     */
    public static final SyncResult syncOkDetail00 = new SyncResult("00", 2, "", "00");
    public static final SyncResult syncOkDetail01 = new SyncResult("00", 2, "", "01");
    /**
     * The only category 00 sync result with a message, so toLoginResult returns that text followed
     * by its code in parentheses, ending in 0006.
     */
    public static final SyncResult syncNotSupported = new SyncResult("00", 6, "この端末には対応していません。", "");
    public static final SyncResult syncStatus3 = new SyncResult("00", 3, "", "");
    public static final SyncResult syncStatus4 = new SyncResult("00", 4, "", "");
    public static final SyncResult syncStatus5 = new SyncResult("00", 5, "", "");
    /**
     * Category 01 holds sync failures. fromException returns this for UnexpectedException codes
     * other than 1 and for any exception type it does not check for. Its empty message leaves the
     * login result's message empty.
     */
    public static final SyncResult syncError7 = new SyncResult("01", 7, "", "");
    /**
     * Returned by fromException only for UnexpectedException code 1.
     */
    public static final SyncResult unexpectedError = new SyncResult("01", 8, "", "");

    /**
     * Secure storage error results
     */
    public static final SyncResult storageErrorCode1 = new SyncResult("01", 9, "システムエラーが発生しました。", "01");
    /**
     * fromException maps SecureStorageException codes 1, 2, 4, 5 and any other code to these
     * code-9 results. Only codes 1 and 2 get a matching detail.
     */
    public static final SyncResult storageErrorCode2 = new SyncResult("01", 9, "システムエラーが発生しました。", "02");
    /**
     * Reached from storage code 4, which gets detail 03; code 5 gets 04 and every unlisted code
     * gets 05.
     */
    public static final SyncResult storageErrorCode4 = new SyncResult("01", 9, "システムエラーが発生しました。", "03");
    public static final SyncResult storageErrorCode5 = new SyncResult("01", 9, "システムエラーが発生しました。", "04");
    public static final SyncResult storageErrorOther = new SyncResult("01", 9, "システムエラーが発生しました。", "05");
    /**
     * Storage code 3 is the only one with its own numeric code, 10, and no detail, so its
     * formatted code ends in 0110 and the message gets that code appended.
     */
    public static final SyncResult storageErrorCode3 = new SyncResult("01", 10, "システムエラーが発生しました。", "");

    // ----------------------------------
    // AsyncResult instances
    // ----------------------------------

    /**
     * common async results
     */
    public static final AsyncResult asyncOk = new AsyncResult("00", 0, "", "");

    /**
     * Category "00" error results
     */
    public static final AsyncResult asyncSystemError00 = new AsyncResult("00", 51, "システムエラーが発生しました。", "00");
    /**
     * Shares category 00 and code 51 with the surrounding system errors. Only detail 01 and its
     * message, which asks the user to enable a browser so authentication can run, set it apart.
     */
    public static final AsyncResult asyncChromeDisabled = new AsyncResult("00", 51, "Chromeブラウザが無効化されているため、au IDの認証ができません。Chromeブラウザを有効にしてください。", "01");
    public static final AsyncResult asyncSystemError02 = new AsyncResult("00", 51, "システムエラーが発生しました。", "02");
    public static final AsyncResult asyncSystemError03 = new AsyncResult("00", 51, "システムエラーが発生しました。", "03");
    public static final AsyncResult asyncSystemError04 = new AsyncResult("00", 51, "システムエラーが発生しました。", "04");
    public static final AsyncResult asyncSystemError05 = new AsyncResult("00", 51, "システムエラーが発生しました。", "05");
    /**
     * Detail 06 carries the cancellation message instead of the system-error text while keeping
     * code 51.
     */
    public static final AsyncResult asyncLoginCancelled06 = new AsyncResult("00", 51, "ログイン操作がキャンセルされました。", "06");
    public static final AsyncResult asyncSystemError07 = new AsyncResult("00", 51, "システムエラーが発生しました。", "07");
    /**
     * Code 58 has no detail, so nothing follows the two-digit code.
     */
    public static final AsyncResult asyncError58 = new AsyncResult("00", 58, "システムエラーが発生しました。", "");

    /**
     * Server unreachable results (category "00", detail "00")
     */
    public static final AsyncResult asyncServerUnreachable00 = new AsyncResult("00", 53, "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。", "00");

    /**
     * Login cancelled results
     */
    public static final AsyncResult asyncLoginCancelled54 = new AsyncResult("00", 54, "ログイン操作がキャンセルされました。", "");

    /**
     * Both cancellation results, codes 54 and 57, share one message and an empty detail; only the
     * numeric code distinguishes them.
     */
    public static final AsyncResult asyncLoginCancelled57 = new AsyncResult("00", 57, "ログイン操作がキャンセルされました。", "");

    /**
     * error group 01 results
     */
    public static final AsyncResult asyncError01_00 = new AsyncResult("01", 51, "システムエラーが発生しました。", "00");
    /**
     * Group 01 code 51 runs through details 00 to 12, all with the generic system-error message,
     * so only the detail suffix tells them apart.
     */
    public static final AsyncResult asyncError01_01 = new AsyncResult("01", 51, "システムエラーが発生しました。", "01");
    public static final AsyncResult asyncError01_02 = new AsyncResult("01", 51, "システムエラーが発生しました。", "02");
    public static final AsyncResult asyncError01_03 = new AsyncResult("01", 51, "システムエラーが発生しました。", "03");
    public static final AsyncResult asyncError01_04 = new AsyncResult("01", 51, "システムエラーが発生しました。", "04");
    public static final AsyncResult asyncError01_05 = new AsyncResult("01", 51, "システムエラーが発生しました。", "05");
    public static final AsyncResult asyncError01_06 = new AsyncResult("01", 51, "システムエラーが発生しました。", "06");
    public static final AsyncResult asyncError01_07 = new AsyncResult("01", 51, "システムエラーが発生しました。", "07");
    public static final AsyncResult asyncError01_08 = new AsyncResult("01", 51, "システムエラーが発生しました。", "08");
    public static final AsyncResult asyncError01_09 = new AsyncResult("01", 51, "システムエラーが発生しました。", "09");
    public static final AsyncResult asyncError01_10 = new AsyncResult("01", 51, "システムエラーが発生しました。", "10");
    public static final AsyncResult asyncError01_11 = new AsyncResult("01", 51, "システムエラーが発生しました。", "11");
    public static final AsyncResult asyncError01_12 = new AsyncResult("01", 51, "システムエラーが発生しました。", "12");

    /**
     * Server unreachable results (category "01", detail "00"/"01")
     */
    public static final AsyncResult asyncServerUnreachable01_00 = new AsyncResult("01", 53, "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。", "00");
    /**
     * Detail 01 variant of the unreachable-server result, with the same message as the category 00
     * instance.
     */
    public static final AsyncResult asyncServerUnreachable01_01 = new AsyncResult("01", 53, "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。", "01");

    /**
     * error group 01 extra
     */
    public static final AsyncResult asyncError01_55 = new AsyncResult("01", 55, "システムエラーが発生しました。", "");
    /**
     * Codes 55 and 56 have empty details and the same generic message.
     */
    public static final AsyncResult asyncError01_56 = new AsyncResult("01", 56, "システムエラーが発生しました。", "");

    /**
     * Re-login required
     */
    public static final AsyncResult asyncReloginRequired = new AsyncResult("02", 52, "システムエラーが発生しました。再度ログインしてください。", "");

    /**
     * Clock changed results
     */
    public static final AsyncResult asyncClockChanged = new AsyncResult("02", 51, "時刻が変更されている可能性があります。時刻設定を変更の上再度お試しください。", "");
    /**
     * Has the same category, code, message and detail as asyncClockChanged. The two are separate
     * objects, so only a reference comparison can tell which was returned.
     */
    public static final AsyncResult asyncClockChangedAlt = new AsyncResult("02", 51, "時刻が変更されている可能性があります。時刻設定を変更の上再度お試しください。", "");

    /**
     * error group 02 results
     */
    public static final AsyncResult asyncError02_51 = new AsyncResult("02", 51, "システムエラーが発生しました。", "");
}
