/*
 * Keeps coupon and available-store exception URL lists and reports whether a URL is listed in
 * them; both checks return false until setExceptionURL stores lists.
 */
package jp.bravovel.aupay.util.helper

class AppControlInfoHelper {
    data class ExceptionURLInfo(
        val couponExceptionUrlList: List<String>?,
        val availableStoreExceptionUrlList: List<String>?,
    )

    var exceptionURL: ExceptionURLInfo? = null
        private set

    fun setExceptionURL(
        couponExceptionUrlList: List<String>?,
        availableStoreUrlList: List<String>?
    ) {
        exceptionURL = ExceptionURLInfo(couponExceptionUrlList, availableStoreUrlList)
    }

    fun isValidAvailableStoreUrl(url: String?): Boolean {
        return (url?.let { u ->
            exceptionURL?.availableStoreExceptionUrlList?.count {
                // Compare against the URL without query part and trailing slash
                it == u.split("/?")[0].removeSuffix("/")
            }
        } ?: 0) > 0
    }

    /**
     * Same matching as isValidAvailableStoreUrl, but against the coupon list.
     */
    fun isValidCouponUrl(url: String?): Boolean {
        return (url?.let { u ->
            exceptionURL?.couponExceptionUrlList?.count {
                // Compare against the URL without query part and trailing slash
                it == u.split("/?")[0].removeSuffix("/")
            }
        } ?: 0) > 0
    }
}
