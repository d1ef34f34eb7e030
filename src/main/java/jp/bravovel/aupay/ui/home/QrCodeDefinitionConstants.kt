/*
 * Gathers shared Int and String constants for QR reading errors, request codes, the
 * settlement-info parameter key, an applied coupon ID and an error mode flag.
 */
package jp.bravovel.aupay.ui.home

/**
 * QRコード読み取りエラー処理用の定数クラス.
 *
 */
object QrCodeDefinitionConstants {
    /**
     * QR読み取りエラー.
     */
    const val ERROR_QR_PUBLIC = 1
    /**
     * The read-failure codes use 11 to 14, beside 10 for camera permission and 1 for
     * ERROR_QR_PUBLIC. As plain Int values, nothing stops two of them from sharing a number.
     */
    const val ERROR_QR_READ = 11
    const val ERROR_QR_READ_SEVEN_QR_INVALID_IN_LAWSON = 12
    const val ERROR_QR_READ_QR_INVALID = 13
    const val ERROR_QR_READ_SEVEN_QR_INVALID_IN_SEVEN = 14
    const val ERROR_QR_NOT_PERMISSION_CAMERA = 10

    /**
     * バーコードが読み取り中 または ダミーバーコードの表示中 を表す値.
     *
     */
    const val READING_CODE_OR_SHOW_DUMMY = 0

    /**
     * QR同意画面へのリクエストコード.
     */
    const val REQUEST_CODE_QR_AGREEMENT = 1002

    /**
     * QR決済完了画面へのリクエストコード.
     */
    const val REQUEST_CODE_QR_PAT_FINISH = 1005

    /**
     * クイチェの決済情報のパスパラメータID.
     */
    const val QUICHE_SETTLEMENT_INFO_PARAM_ID = "QrSettlementInfo"

    /**
     * 適用済みの論理クーポンID.
     */
    const val APPLIED_LOGICAL_COUPON_ID = "90000000000000000000"

    /**
     * エラーのモード通知.
     */
    const val MODE_ERROR = "1"
}
