/*
 * Opens and classifies URL schemes. It launches a view intent only when some activity resolves it,
 * and it matches URLs against SchemeType prefixes.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.bravovel.aupay.util.extension.activities

object SchemeHelper {

    const val HTTP = "http"

    fun startActivityForScheme(context: Context?, schemeText: String?): Boolean {
        schemeText?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeText))
            context?.activities(intent)?.let {
                // Returns false when the context or scheme text is null, or when no activity can
                // handle the intent.
                if (!it.isNullOrEmpty()) {
                    context.startActivity(intent)
                    return true
                }
            }
        }
        return false
    }

    fun isNetPaymentScheme(url: String) = url.contains("netservice")

    fun isAuPayAppScheme(url: String) =
            url.startsWith(SchemeType.AU_WALLET.schemeUrl) ||
                    url.startsWith(SchemeType.AU_WALLET2.schemeUrl) ||
                    url.startsWith(SchemeType.AU_PAY.schemeUrl)

    fun getBrowseUrl(url: String): String {
        return if (isWebUrl(url)) {
            url
        } else {
            val index = url.indexOf(HTTP)
            if (index > 0) {
                url.substring(index)
            } else {
                ""
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun isWebUrl(url: String): Boolean {
        return url.startsWith(SchemeType.HTTPS.schemeUrl)
                || url.startsWith(SchemeType.HTTP.schemeUrl)
    }
}
