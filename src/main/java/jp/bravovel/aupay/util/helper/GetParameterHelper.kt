/*
 * Small URL helpers built on android.net.Uri. They read one query parameter, rebuild a URL without
 * one parameter, unwrap a nested "url" parameter, and append an "openUser" query taken from
 * AuPayInfoInquiryComponent. makeParam joins keys and values as plain strings and never encodes
 * them.
 */
package jp.bravovel.aupay.util.helper

import android.net.Uri

import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.extension.decode
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty

import timber.log.Timber

object GetParameterHelper {

    private const val QUERY_PARAM_FIRST = "?"
    private const val QUERY_PARAM_AND = "&"
    private const val QUERY_PARAM_VALUE = "="

    /**
     * A null url returns null. A missing parameter also returns null. Uri.getQueryParameter
     * decodes the value it returns.
     */
    fun getParam(url: String?, paramName: String): String? {
        var retParam: String? = null
        url?.let {
            val uri = Uri.parse(it)
            retParam = uri.getQueryParameter(paramName)
        }
        return retParam
    }

    /**
     * URLからパラメータを削除する.
     * 削除後の新規URLを返却する
     *
     * @param url 元URL
     * @param paramName 削除パラメータ名
     * @return 新URL
     */
    fun deleteParam(url: String?, paramName: String): String? {
        url?.let {
            val uri = Uri.parse(it)
            if (null != uri) {
                // The query is cleared and every key except paramName and empty names is added
                // back. queryParameterNames is a set and getQueryParameter returns only the first
                // value, so "a=1&b=2&a=3" with b deleted becomes "a=1". appendQueryParameter
                // encodes the values again.
                val builder = uri.buildUpon().clearQuery()
                for (key in uri.queryParameterNames) {
                    if (key.isNotNullOrEmpty() && key != paramName) {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key))
                    }
                }
                Timber.d("deleteParam before_url_$url")
                Timber.d("deleteParam  after_url_$builder")
                return builder.toString()
            }
        }
        return null
    }

    /**
     *　URLからnestパラメータを抜き取る.
     *
     */
    fun scrapeNestUrl(url: String): String? {
        Timber.d("scrapeNestUrl($url)")
        // When there is no "url" parameter, the input URL is returned unchanged.
        return Uri.parse(url).getQueryParameter("url")?.decode() ?: url
    }

    fun getUrlWithUserType(url: String): String {
        val param = mapOf(
            "openUser" to AuPayInfoInquiryComponent().loadUserType()
        )

        Timber.d("getUrlWithUserType Param_${makeParam(param)}")
        return url + makeParam(param)
    }

    fun getAgreementUrl(url: String): String {
        val param = mapOf(
            "openUser" to AuPayInfoInquiryComponent().loadUserType()
        )

        Timber.d("getUrlWithUserType Param_${makeParam(param)}")
        return url + makeParam(param)
    }

    /**
     * パラメータを含むURLを作成する
     */
    fun makeParam(params: Map<String, String>): String {
        // An empty map gives "". The first entry gets "?" and later entries get "&", so {a=1, b=2}
        // gives "?a=1&b=2" in the map's iteration order, which is insertion order for mapOf.
        var paramStr = ""
        var n = 0
        for (entry in params.entries) {
            paramStr = if (n == 0) {
                "$QUERY_PARAM_FIRST${entry.key}${QUERY_PARAM_VALUE}${entry.value}"
            } else {
                "${paramStr}${QUERY_PARAM_AND}${entry.key}${QUERY_PARAM_VALUE}${entry.value}"
            }
            n++
        }
        return paramStr
    }
}
