package jp.bravovel.aupay.data.source.remote.api

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.component.VtktComponent
import jp.bravovel.aupay.util.helper.AppVersionHelper
import jp.bravovel.aupay.util.helper.DateHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import retrofit2.Response

/**
 * What every payment API request shares: the default form parameters (auth token, request hash,
 * versions), the User-Agent, and the reading of the X-API-STATUS header.
 */
object ApiHelper {
    const val HEADER_API_STATUS = "X-API-STATUS"
    private const val HEADER_DATE = "Date"

    /** The message of the error a data source returns for a refused auth token. */
    const val MESSAGE_INVALID_TOKEN = "AuthToken is InValid"
    private const val API_STATUS_PREFIX = "X-API-STATUS: "

    private val invalidTokenStatuses = setOf(
        SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code,
        SwallowStatusCode.INVALID_TOKEN_REASON_EXPIRED.code,
        SwallowStatusCode.INVALID_TOKEN_REASON_MISMATCH.code,
        SwallowStatusCode.INVALID_TOKEN_REASON_REVOKED.code,
    )

    val userAgent: String
        get() = "auPaySDK/${AppVersionHelper.appVersion} (Android ${AppVersionHelper.osVersion.orEmpty()})"

    /** A new map on every read, so each request adds its own fields. */
    val defaultRequestParams: MutableMap<String, String>
        get() {
            val requestDate = DateHelper.getNow()
            return mutableMapOf(
                "vtkt" to currentToken(),
                "requestDate" to requestDate,
                "requestHash" to generateRequestHash(requestDate),
                "osType" to "android",
                "osVersion" to AppVersionHelper.osVersion.orEmpty(),
                "sdkVersion" to AppVersionHelper.appVersion,
            )
        }

    /** The auth token requests carry: LOLa's stored VTKT, or the one the app set. */
    private fun currentToken(): String =
        if (LOLaHelper.isEnable) {
            LOLaHelper.loadVTKT().value.orEmpty()
        } else {
            VtktComponent().loadVtktToken()
        }

    /** SHA-256 of the date and the app signature hash, Base64. */
    fun generateRequestHash(date: String?): String =
        ConcealmentComponent.toBase64(
            ConcealmentComponent.toSha256(date.orEmpty() + ConcealmentComponent.md5HashingConcealment)
        )

    /** The response's X-API-STATUS header, or null. */
    fun getApiStatus(response: Response<*>): String? = response.headers()[HEADER_API_STATUS]

    /**
     * The server's date (the Date header) as yyyyMMddHHmmss in Japan time; now, if the header is
     * missing or unreadable.
     */
    fun getResponseDate(response: Response<*>): String {
        val date = response.headers()[HEADER_DATE]?.let {
            runCatching {
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(it)
            }.getOrNull()
        } ?: return DateHelper.getNow()
        return SimpleDateFormat(DateHelper.DATE_FORMAT, Locale.JAPAN).apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }.format(date)
    }

    /** True for the statuses that mean the auth token was refused. */
    fun isInvalidTokenSet(status: String?): Boolean = status in invalidTokenStatuses

    /**
     * True when a failed request's message means the user must sign in again: a refused token
     * that could not be refreshed, or a token status in X-API-STATUS.
     */
    fun shouldLogoutForApiStatus(message: String?): Boolean {
        if (message == null) {
            return false
        }
        if (message == MESSAGE_INVALID_TOKEN) {
            return true
        }
        return message.startsWith(API_STATUS_PREFIX) &&
            isInvalidTokenSet(message.removePrefix(API_STATUS_PREFIX))
    }
}
