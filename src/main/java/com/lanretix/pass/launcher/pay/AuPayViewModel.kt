/*
 * Turns an incoming au PAY link into a UI event, which the screen observes through eventState.
 * getRedirectUrl either takes a coupon ID straight from the URL or resolves the redirect through
 * the repository, falling back to the stored link or Close. handleCouponId asks for phone auth
 * first when the line is eligible; otherwise it calls launchAuPay. That needs a non-empty token
 * from the cookie manager before the au PAY SDK is started. All state lives in SavedStateHandle,
 * so the pending event and coupon ID survive process recreation.
 */
package com.lanretix.pass.launcher.pay

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.repository.RedirectRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.bravovel.aupay.util.AuPayFacade
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

@HiltViewModel
class AuPayViewModel @Inject constructor(
    application: Application,
    val savedStateHandle: SavedStateHandle,
    private val redirectRepository: RedirectRepository,
    val auPayManager: AuPayManager,
) : ViewModel() {

    /**
     * Each write to the event key emits here. Because a StateFlow skips values equal to the
     * current one, writing Close twice in a row emits only once.
     */
    val eventState: StateFlow<Event> = savedStateHandle.getStateFlow<Event>(
        key = KEY_AU_PAY_EVENT,
        initialValue = Event.Initial,
    )

    init {
        AnalyticsComponent.getInstance(application)
    }

    fun getRedirectUrl(url: String) {
        // If the URL already carries a cid, no network call is made and coupon handling runs at
        // once.
        val cid = AuPayManager.extractCid(url)
        if (cid != null) {
            handleCouponId(cid)
            return
        }

        viewModelScope.launch {
            when (val response = redirectRepository.resolveRedirect(url)) {
                is ApiResult.Success -> {
                    val jumpUrl = response.data
                    // A successful response with null data is handled like an error: the stored
                    // link is opened if one exists, otherwise Close.
                    val event = if (jumpUrl != null) {
                        Event.GetRedirectUrl(jumpUrl)
                    } else {
                        val linkUrl = savedStateHandle.get<String?>(KEY_AU_PAY_URL)
                        if (linkUrl != null) Event.NeedOpenLink(linkUrl) else Event.Close
                    }
                    savedStateHandle[KEY_AU_PAY_EVENT] = event
                }

                is ApiResult.Error -> {
                    val linkUrl = savedStateHandle.get<String?>(KEY_AU_PAY_URL)
                    if (linkUrl != null) {
                        savedStateHandle[KEY_AU_PAY_EVENT] = Event.NeedOpenLink(linkUrl)
                    } else {
                        savedStateHandle[KEY_AU_PAY_EVENT] = Event.Close
                    }
                }
            }
        }
    }

    fun launchAuPay() {
        val linkUrl = savedStateHandle.get<String?>(KEY_AU_PAY_URL)
        val couponId = savedStateHandle.get<String?>(KEY_AU_PAY_COUPON_ID)
        // This is set before the token check, so it holds the link even when the fallback path is
        // taken.
        auPayManager.pendingMessage = linkUrl

        // Without a usable token the link is opened instead of the au PAY screen.
        val setAuthToken = auPayManager.cookieManager.getVtkt()?.takeIf { it.isNotEmpty() }?.let {
            // The == true check turns both a missing or empty token (null) and a false result into
            // false. For example, an empty token fails takeIf and leads to NeedOpenLink.
            AuPayFacade.setAuthToken(it, null)
        } == true

        if (!setAuthToken) {
            savedStateHandle[KEY_AU_PAY_EVENT] = Event.NeedOpenLink(linkUrl)
            return
        }

        // With a coupon ID the coupon screen is opened, otherwise the home screen.
        val targetScreen = when {
            couponId != null -> {
                // The coupon must be set on the facade before startAuPay so the COUPON screen can
                // use it.
                AuPayFacade.setCouponId(couponId)
                AuPayFacade.Screen.COUPON
            }

            else -> AuPayFacade.Screen.HOME
        }
        val options = AuPayFacade.AuPayOptions(
            true,
            AuPayFacade.PayMode.ONETIME,
            AuPayFacade.BrightnessPolicy.MAX_WHILE_DISPLAY_CODE,
            true,
            true,
            true,
            targetScreen,
        )
        AuPayFacade.startAuPay(
            AuPayFacade.AuPayType.TYPE_SELECT,
            options,
        )
        // Close is emitted only after au PAY has been started.
        savedStateHandle[KEY_AU_PAY_EVENT] = Event.Close
    }

    fun handleCouponId(couponId: String?) {
        // The ID is saved before branching because launchAuPay may run later, after phone auth,
        // and reads it back from here. A null value clears it, which leads to HOME.
        savedStateHandle[KEY_AU_PAY_COUPON_ID] = couponId

        if (auPayManager.isLineEligible()) {
            savedStateHandle[KEY_AU_PAY_EVENT] = Event.NeedPhoneAuth
        } else {
            launchAuPay()
        }
    }

    /**
     * Events are Parcelable so they can be stored in SavedStateHandle.
     */
    sealed interface Event : Parcelable {
        @Parcelize
        data object Initial : Event

        @Parcelize
        data class GetRedirectUrl(val redirectUrl: String) : Event

        @Parcelize
        data object NeedPhoneAuth : Event

        @Parcelize
        data object LaunchPhoneAuth : Event

        @Parcelize
        data object LaunchConfirmDialog : Event

        @Parcelize
        data class NeedOpenLink(
            val linkUrl: String?,
        ) : Event

        @Parcelize
        data object Close : Event
    }

    companion object {
        private const val KEY_AU_PAY_EVENT = "KEY_AU_PAY_EVENT"
        private const val KEY_AU_PAY_URL = "KEY_AU_PAY_URL"
        private const val KEY_AU_PAY_COUPON_ID = "KEY_AU_PAY_COUPON_ID"
    }
}
