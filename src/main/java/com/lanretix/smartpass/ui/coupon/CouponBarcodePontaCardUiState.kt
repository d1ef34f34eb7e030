package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics

/**
 * Every Loaded field defaults to null, or false for canReload, so a partial result such as only a
 * point value is a valid Loaded state. Initial and Loading are separate objects, so the
 * not-yet-started and in-progress states stay distinct.
 */
sealed interface CouponBarcodePontaCardUiState {
    /**
     * 初期状態
     *
     */
    data object Initial : CouponBarcodePontaCardUiState

    /**
     * ポイント・バーコードを読み込み中の状態
     *
     */
    data object Loading : CouponBarcodePontaCardUiState

    /**
     * ポイント・バーコードの読み込み状態
     *
     * @property point ポイント
     * @property cardNumber カード番号
     * @property barcodeImagePath バーコード画像のFilePath
     * @property barcodeMessage バーコード表示メッセージ
     * @property barcodeErrorCode バーコードのエラーコード
     * @property canReload バーコードを再取得できるか否か
     * @property impressionType インプレッションの種別
     */
    data class Loaded(
        val point: Long? = null,
        val cardNumber: String? = null,
        val barcodeImagePath: String? = null,
        val barcodeMessage: String? = null,
        val barcodeErrorCode: String? = null,
        val canReload: Boolean = false,
        val impressionType: PontaCardAnalytics.ImpressionType? = null,
    ) : CouponBarcodePontaCardUiState
}
