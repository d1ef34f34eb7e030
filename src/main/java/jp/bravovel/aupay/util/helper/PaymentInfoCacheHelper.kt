/*
 * Holds one-time payment code data in memory with the time it was stored, plus a logical coupon id
 * and three coupon URLs. setPayCodeInfo copies the barcode, QR code and serial number from an
 * inquiry item and stamps the current time, and getRemainingTime counts down a fixed validity
 * window from that stamp. clear drops the code, its stamp and the coupon id, while clearPayCode
 * keeps the coupon id; neither touches the URLs.
 */
package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import timber.log.Timber

class PaymentInfoCacheHelper {

    private var payCode: PayCodeInfo? = null
    /**
     * Epoch milliseconds of the last setPayCodeInfo call; while this is null, getRemainingTime has
     * no stamp to count from.
     */
    private var updateTime: Long? = null
    private var logicalCid: String? = null
    var couponDetailUrl: String? = null
        private set
    var myCouponUrl: String? = null
        private set
    var couponListUrl: String? = null
        private set

    fun getPayCodeInfo(): PayCodeInfo? = payCode

    fun getLogicalCouponId(): String? = logicalCid

    fun setLogicalCouponId(couponId: String) {
        logicalCid = couponId
    }

    fun clearLogicalCouponId() {
        logicalCid = null
    }

    fun setCouponDetailUrl(url: String) {
        couponDetailUrl = url
    }

    fun setMyCouponUrl(url: String) {
        myCouponUrl = url
    }

    fun setCouponListUrl(url: String) {
        couponListUrl = url
    }

    fun clear() {
        Timber.d("[AuPayCodeStore] clear()")
        payCode = null
        updateTime = null
        logicalCid = null
    }

    fun clearPayCode() {
        Timber.d("[AuPayCodeStore] clearPayCode()")
        payCode = null
        updateTime = null
    }

    fun setPayCodeInfo(quiche: AuPayInfoInquiryModel.OnetimeCodeItem) {
        Timber.d("[AuPayCodeStore] setPayCodeInfo() quiche_$quiche")
        this.payCode = PayCodeInfo(
                quiche.onetmBarCd,
                quiche.onetmQrCd,
                quiche.paySerNo
        )
        updateTime = System.currentTimeMillis()
    }

    //カウントダウン数値
    fun getRemainingTime(): Int {
        // Returns the seconds left, clamped at 0. For example, a code stored 120 000 ms ago gives
        // 300 - 120 = 180, and one stored 301 s ago gives 0. Integer division drops partial
        // seconds. A clock moved backwards, or no stamp, also yields 0.
        Timber.d("[AuPayCodeStore] => getRemainingTime start")
        val currentTime = System.currentTimeMillis()

        updateTime?.let {
            // 現在時刻とワンタイム取得時との期限差を算出
            val timeDiff = (currentTime.minus(it)).div(
                    other = 1000
            )
            // 期限差がマイナスの場合、処理中断
            if (timeDiff < 0) {
                Timber.d("[AuPayCodeStore] getRemainingTime : 0")
                return 0
            }

            // 端末キャッシュ時点で残り有効期間を算出
            val remaining = BARCODE_EXPIRED_DEFAULT_TIME - timeDiff.toInt()
            return if (remaining > 0) {
                Timber.d("[AuPayCodeStore] getRemainingTime : $remaining")
                remaining
            } else {
                Timber.d("[AuPayCodeStore] getRemainingTime : 0")
                0
            }
        }
        return 0
    }

    data class PayCodeInfo(
            val oneTimeBarcode: String?,
            val oneTimeQrCode: String?,
            val paySerNo: String?
    )

    companion object{
        private const val BARCODE_EXPIRED_DEFAULT_TIME = 300 // 5分 秒単位
    }
}
