package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.VtktComponent
import timber.log.Timber

/**
 * Retry of an API call that failed for an expired auth token: the screen registers what to run
 * again ([setRetryObject]), the token is refreshed, and the handler runs with the new token. One
 * refresh is allowed per API; a second expiry of the same API before [resetRetry] means logout.
 */
object RetryHelper {

    /** The APIs whose calls can be retried after a token refresh. */
    enum class APIType {
        TOP,
        AGREEMENTS,
        AUTO_CHARGE,
        QR_USE_START,
        MOD_AGREEMENTS,
        QR_READ,
        QR_PAY,
        SEVEN_CHARGE,
        AU_PAY_INFO,
        SMART_LOAN,
    }

    private const val MAX_RETRY_COUNT = 1

    private val retryCounts = mutableMapOf<APIType, Int>()

    /** The pending retry, run once the refreshed token arrives. */
    var retryObject: AuPayFacade.RetryHandler? = null
        private set

    /** Set while the home screen re-runs its requests with a refreshed token. */
    var isRetryingOnTop: Boolean = false

    fun setRetryObject(retryHandler: AuPayFacade.RetryHandler) {
        retryObject = retryHandler
    }

    /** Counts one more token expiry of [type]. */
    fun updateRetryState(type: APIType) {
        retryCounts[type] = (retryCounts[type] ?: 0) + 1
        Timber.d("updateRetryState $type count_${retryCounts[type]}")
    }

    /** True once [type] has expired more often than one refresh can cover. */
    fun shouldLogout(type: APIType): Boolean = (retryCounts[type] ?: 0) > MAX_RETRY_COUNT

    /** True while a refresh-and-retry is under way. */
    fun isRetried(): Boolean = retryCounts.values.any { it > 0 }

    fun resetRetry() {
        retryCounts.clear()
        retryObject = null
        isRetryingOnTop = false
    }

    /**
     * What every retry does first with the refreshed token: keeps it for the SDK's requests (with
     * LOLa the token is already stored by then).
     */
    fun commonLogicForRefreshedToken(refreshedToken: String, type: APIType) {
        Timber.d("commonLogicForRefreshedToken $type")
        if (!LOLaHelper.isEnable) {
            VtktComponent().saveVtktToken(refreshedToken)
        }
    }
}
