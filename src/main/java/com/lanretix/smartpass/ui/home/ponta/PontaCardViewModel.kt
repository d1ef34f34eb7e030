package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import android.graphics.Point
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.CodaBarWriter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ScreenLightManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.repository.DefaultBarcodeRepository
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType.CREATE_BARCODE_FAILED
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType.NETWORK_FAILED
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType.NOT_CONNECTED
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType.NOT_DISPLAY
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType.SUCCESS
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the Ponta card sheet state: login and link checks, Codabar barcode generation, Ponta
 * points, au PAY availability and a queue of UI events.
 */
@HiltViewModel
class PontaCardViewModel @Inject constructor(
    app                : Application,
    private val flamingoRepository     : FlamingoRepository,
    private val barcodeRepository      : DefaultBarcodeRepository,
    private val loginManager           : LoginManager,
    private val auPayManager           : AuPayManager,
    private val walletManager          : WalletManager,
    val screenLightManager             : ScreenLightManager,
    private val cookieManager          : AppCookieManager,
    val pontaCardAnalytics             : PontaCardAnalytics,
    savedStateHandle   : SavedStateHandle
): AndroidViewModel(
    app
) {

    init {
        // Initialize analytics module when the view model is created
        AnalyticsComponent.getInstance(app)
    }

    /**
     * Application
     */
    private val application = app

    /** Current UI state */
    val mutableUiState = MutableStateFlow(PontaCardUiState())

    /** Current UI state (Immutable) */
    val uiState = mutableUiState.asStateFlow()

    /** Screen name */
    val screenName: String? = savedStateHandle.get<String>("EXTRA_SCREEN_NAME")

    /** Pending UI events in queue */
    private val mutableEvents = MutableStateFlow(listOf<UiEvent>())

    /** Pending UI events in queue (Immutable) */
    val events = mutableEvents.asStateFlow()

    /**
     * Create barcode image local path
     * @param cardNumber card number
     * @return Barcode image local path
     */
    private suspend fun createBarcodeImage(cardNumber: String?): String? {
        // If card number is null, return null
        if (cardNumber == null) {
            // A null path makes loadBarcode report a barcode generation failure.
            return null
        }
        // Calculate maximum barcode size
        val if1cmInPixel = application.resources.displayMetrics.densityDpi / 2.54f
        // The target is 6 cm by 1 cm on screen. densityDpi is pixels per inch and an inch is 2.54
        // cm, so at 480 dpi one cm is about 188.98 px and the size is 1133 x 188.
        val size = Point(
            (if1cmInPixel * 6).toInt(),
            (if1cmInPixel * 1).toInt()
        )
        // Round the width down to a whole multiple of the encoded code length
        val sourceString = CodaBarWriter().encode(cardNumber)
        // Integer division rounds the width down to a whole multiple of the encoded module count,
        // so every bar gets the same whole number of pixels. For example, with 1133 px available
        // and 200 modules, 1133 / 200 = 5, so the width becomes 5 * 200 = 1000 px.
        val scaledWidth = size.x / sourceString.size * sourceString.size

        // Generate Codabar barcode
        return barcodeRepository.getBarcode(
            cardNumber,
            BarcodeFormat.CODABAR,
            scaledWidth,
            size.y,
        )
    }

    /**
     * Request card info by calling Flamingo refresh API
     * When failed, show an error code to the user
     */
    private suspend fun requestCardInfo() {
        // Check login state
        if (loginManager.isLoggedOut()) {
            // When logged out, the refresh API is not called. The message is set and the barcode
            // path, error code and impression type are cleared; every other field keeps its
            // previous value.
            mutableUiState.value = mutableUiState.value.copy(
                barcodeMessage = application.getString(R.string.ponta_card_needs_login),
                barcodeImagePath = null,
                barcodeErrorCode = null,
                impressionType = null
            )
            return
        }
        // Load Flamingo data
        when (val flamingoResult = flamingoRepository.getPontaBarcode()) {
            is ApiResult.Success -> {
                // Evaluate impression type
                val impressionType = if (flamingoResult.data.pontaRelation) {
                    // Null means a barcode is still to be built; loadBarcode later sets SUCCESS or
                    // CREATE_BARCODE_FAILED. A relation without display permission gives
                    // NOT_DISPLAY, and no relation gives NOT_CONNECTED.
                    if (flamingoResult.data.isBarcodeDisplay) null else NOT_DISPLAY
                } else {
                    NOT_CONNECTED
                }
                // Update UI state
                mutableUiState.value = mutableUiState.value.copy(
                    isLinkedPonta = flamingoResult.data.pontaRelation,
                    canDisplayBarcode = flamingoResult.data.isBarcodeDisplay,
                    cardNumber = if (impressionType == null) {
                        // The card number is kept only when a barcode will be generated from it.
                        flamingoResult.data.pontaId
                    } else {
                        null
                    },
                    barcodeMessage = when (impressionType) {
                        NOT_CONNECTED -> application.getString(
                            R.string.ponta_card_needs_relation
                        )
                        NOT_DISPLAY -> application.getString(
                            R.string.ponta_card_cannot_display
                        )
                        else -> null
                    },
                    barcodeErrorCode = null,
                    impressionType = impressionType
                )
            }
            is ApiResult.Error -> {
                // Determine error code to show to user
                val errorCode = when (flamingoResult.exception) {
                    is SmartpassApiException.InvalidStatus -> {
                        (flamingoResult.exception as SmartpassApiException.InvalidStatus).code.toString()
                    }
                    is SmartpassApiException.InvalidRequest -> {
                        (flamingoResult.exception as SmartpassApiException.InvalidRequest).url
                    }
                    else -> "999"
                }
                // Update UI
                mutableUiState.value = mutableUiState.value.copy(
                    barcodeMessage = application.getString(
                        R.string.ponta_card_error
                    ),
                    barcodeErrorCode = errorCode,
                    impressionType = NETWORK_FAILED
                )
            }
        }
    }

    /**
     * Load barcode
     * 1) Request card info
     * 2) Create barcode
     * 3) Update UI
     */
    fun loadBarcode() {
        viewModelScope.launch {
            // If card info request failed don't do anything
            requestCardInfo()
            // A null message means requestCardInfo found a linked account with barcode display
            // allowed. Being logged out, an unlinked or hidden card, or an API error all set a
            // message, so the barcode is skipped.
            if (mutableUiState.value.barcodeMessage == null) {
                mutableUiState.value = try {
                    // A null card number or image path is turned into an exception. That way it
                    // ends in the same failure state as an exception thrown by encode or
                    // getBarcode.
                    val barcodeImagePath = createBarcodeImage(mutableUiState.value.cardNumber)
                        ?: throw IllegalStateException()
                    mutableUiState.value.copy(
                        barcodeImagePath = barcodeImagePath,
                        impressionType = SUCCESS
                    )
                } catch (ex: Exception) {
                    // uiState reads the same flow as mutableUiState. The card number and error
                    // code are cleared so only the failure message is shown.
                    uiState.value.copy(
                        barcodeMessage = application.getString(R.string.ponta_card_generate_barcode_failed),
                        cardNumber = null,
                        barcodeErrorCode = null,
                        impressionType = CREATE_BARCODE_FAILED
                    )
                }
            }
            // Send impression analytic if required
            val impressionType = mutableUiState.value.impressionType ?: return@launch
            val screenName = screenName ?: return@launch
            pontaCardAnalytics.trackImpression(
                screenName,
                impressionType,
                mutableUiState.value.barcodeErrorCode
            )
        }
    }

    /**
     * Request Ponta point
     */
    fun loadPontaPoint() {
        viewModelScope.launch {
            // Without a vtkt cookie, the wallet inquiry is not called at all.
            val result = when(val vtkt = cookieManager.getVtkt()) {
                null -> WalletInquiryResult.NotLogin
                else -> walletManager.getWalletInquiry("")
            }
            // The point is updated only for a successful inquiry with a Ponta link; otherwise the
            // previous point stays.
            if (result is WalletInquiryResult.Success && result.pontaLink) {
                mutableUiState.value  = mutableUiState.value.copy(
                    point = result.pontaPoint
                )
            }
        }
    }

    /**
     * Handle UI events (used by UI)
     * @param event Event to handle
     */
    fun onEvent(event: UiEvent) {
        // State changes are applied before the event is queued, so observers of events see the
        // updated state. OpenPaySdk and ToggleBrightness are only queued.
        when(event) {
            UiEvent.ShowCard -> {
                mutableUiState.value = mutableUiState.value.copy(isShow = true)
            }
            UiEvent.CloseCard -> {
                mutableUiState.value = mutableUiState.value.copy(isShow = false)
            }
            UiEvent.UpdateState -> {
                refreshState()
            }
            else -> {
                // NOTE: Do nothing
            }
        }
        // Add event to queue
        mutableEvents.update { it + event }
    }

    /** The screen has handled [event]. */
    fun consumeEvent(event: UiEvent) {
        mutableEvents.update { it - event }
    }

    /**
     * Refresh au PAY related state from [AuPayManager]
     */
    fun refreshState() {
        // Both values are read from AuPayManager on every call rather than cached.
        mutableUiState.value = mutableUiState.value.copy(
            canDisplayAuPay = auPayManager.isAuPaySdkEnabled(),
            isNeedPhoneAuth = auPayManager.isLineEligible()
        )
    }

    /**
     * [PontaCardViewModel] UI state.
     * - [isShow]               : Whether bottom sheet shall be shown or not.
     * - [isLinkedPonta]        : Whether user is connected to Ponta or not.
     * - [canDisplayBarcode]    : Whether barcode shall be shown or not.
     * - [canDisplayAuPay]      : Whether au Pay shall be usable or not.
     * - [point]                : User's Ponta point (when available).
     * - [cardNumber]           : Ponta card number
     * - [barcodeImagePath]     : Barcode image local path
     * - [barcodeMessage]       : Error message to be shown to user instead of barcode
     * - [barcodeErrorCode]     : Error code to be displayed to user instead of barcode
     * - [isNeedPhoneAuth]      : Whether phone number auth is required.
     * - [impressionType]       : Impression type
     */
    data class PontaCardUiState(
        val isShow                      : Boolean   = false,
        val isLinkedPonta               : Boolean?  = null,
        val canDisplayBarcode           : Boolean?  = null,
        val canDisplayAuPay             : Boolean   = true,
        val point                       : Long?     = null,
        val cardNumber                  : String?   = null,
        val barcodeImagePath            : String?   = null,
        val barcodeMessage              : String?   = null,
        val barcodeErrorCode            : String?   = null,
        val isNeedPhoneAuth             : Boolean   = false,
        val impressionType              : ImpressionType? = null
    )

    /**
     * Events sent by the UI through onEvent. Every event is appended to events, whether or not it
     * changes the state.
     */
    sealed class UiEvent {
        /**
         * Event for displaying Ponta Card
         */
        data object ShowCard: UiEvent()
        /**
         * Event for closing Ponta Card
         */
        data object CloseCard: UiEvent()
        /**
         * Event for updating state
         */
        data object UpdateState: UiEvent()
        /**
         * Event for opening Pay SDK
         */
        data object OpenPaySdk: UiEvent()

        /**
         * Event for toggling screen brightness
         */
        data object ToggleBrightness: UiEvent()
    }
}
