/*
 * Decides whether a URL should leave the in-app web view for an external browser, using a JSON
 * blacklist, a stored available-store URL and a list of exempt URLs from
 * AuPayInfoInquiryComponent. isOpenByExternalBrowser applies the store rule first, then the
 * blacklist, whose match the exempt list can cancel. The JSON is parsed with Moshi on every check.
 */
package jp.bravovel.aupay.util.helper

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import timber.log.Timber

object BlackListHelper {

    /**
     * Anchored and lowercase-only, so it matches only when the whole input is a bare host such as
     * "shop.example.com"; a URL with a scheme or path gives no match.
     */
    private const val DOMAIN_STARTS_WITH_REGEX =
        "^([a-z0-9]+(-[a-z0-9]+)*\\.)+[a-z]{2,}$"

    private const val DOMAIN_CONTAINS_REGEX =
        "\\b((?=[a-z0-9-]{1,63}\\.)(xn--)?[a-z0-9]+(-[a-z0-9]+)*\\.)+[a-z]{2,63}\\b"

    /**
     * Null or empty input and parse errors both return null, which isBlackListUrl treats as no
     * blacklist.
     */
    private fun getBlackList(jsonString: String?): AuPayInfoInquiryModel.BlackListItem? =
        if (jsonString.isNullOrEmpty()) {
            null
        } else {
            try {
                Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(AuPayInfoInquiryModel.BlackListItem::class.java)
                    .fromJson(jsonString)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

    /**
     * Applies only while a stored store URL exists and coupons are hidden; then any URL containing
     * it as a substring matches.
     */
    private fun isAvailableStoreUrlAndInvalidCoupon(url: String): Boolean {
        val availableStoreUrlList = AuPayInfoInquiryComponent().loadAvailableStoreUrl().orEmpty()
        return if (availableStoreUrlList.isNotEmpty() && !HomeComponent().shouldShowCoupon()) {
            url.contains(availableStoreUrlList)
        } else {
            false
        }
    }

    private fun isForwardMatch(url: String, key: String): Boolean =
        DOMAIN_STARTS_WITH_REGEX.toRegex().find(url)?.value.let { urlValue ->
            DOMAIN_CONTAINS_REGEX.toRegex().find(key)?.value.let { keyValue ->
                if (urlValue != null && keyValue != null) {
                    urlValue.contains(keyValue)
                } else {
                    url.contains(key)
                }
            }
        }

    /**
     * The stored value is "$"-separated, and the first piece found inside the URL decides the
     * result.
     */
    private fun isInvalidationBlackListUrl(url: String): Boolean {
        val openByAppWebViewUrlList = AuPayInfoInquiryComponent()
            .loadOpenByAppWebViewUrlList()
            .split("$")

        return openByAppWebViewUrlList.firstOrNull { url.contains(it) }.isNotNullOrEmpty()
    }

    fun isBlackListUrl(url: String): Boolean {
        val jsonString = AuPayInfoInquiryComponent().loadBlacklist()

        val blackList = getBlackList(jsonString)?.blackList ?: return false
        // An entry with a null url counts as no match, and the other entries are still checked.
        return blackList.count { it.url?.run { isForwardMatch(url, this) } ?: false } > 0
    }

    fun isOpenByExternalBrowser(url: String): Boolean =
        if (isAvailableStoreUrlAndInvalidCoupon(url)) {
            true
        } else if (isBlackListUrl(url)) {
            !isInvalidationBlackListUrl(url)
        } else {
            false
        }

    fun toJsonBlackList(blackListItem: AuPayInfoInquiryModel.BlackListItem): String =
        try {
            Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
                .adapter(AuPayInfoInquiryModel.BlackListItem::class.java)
                .toJson(blackListItem)
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
}
