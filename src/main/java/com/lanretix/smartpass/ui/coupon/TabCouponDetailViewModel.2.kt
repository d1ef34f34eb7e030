package com.lanretix.smartpass.ui.coupon

import android.app.Application
import android.graphics.Point
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.oned.CodaBarWriter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.BrandRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.DefaultBarcodeRepository
import com.lanretix.smartpass.repository.FavoriteRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.ui.home.ponta.PontaStateManager
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.security.NoSuchAlgorithmException
import javax.inject.Inject

/**
 * Loads coupon status and the Ponta card separately, each with its own job, state flow and
 * analytics.
 */
@HiltViewModel
class TabCouponDetailViewModel @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val brandRepository: BrandRepository,
    private val barcodeRepository: DefaultBarcodeRepository,
    private val cookieManager: AppCookieManager,
    private val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val favoriteRepository: FavoriteRepository,
    private val featureManager: FeatureManager,
    private val loginManager: LoginManager,
    private val pontaCardAnalytics: PontaCardAnalytics,
    private val reproManager: ReproManager,
    private val timeRepository: TimeRepository,
    private val walletManager: WalletManager,
    private val pontaStateManager: PontaStateManager,
    private val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    private val analyticsManager: AnalyticsManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    companion object {
        /**
         * The starting value for the weekly coupon counts.
         */
        private const val DEFAULT_VALUE = 0
    }

    private val _screenType = MutableStateFlow(ScreenType.COUPON_DETAIL)
    val screenType = _screenType.asStateFlow()
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState = _uiState.asStateFlow()
    private val _pontaCardState = MutableStateFlow<CouponBarcodePontaCardUiState>(CouponBarcodePontaCardUiState.Initial)
    val pontaCardState = _pontaCardState.asStateFlow()
    private val _uiEvents = MutableStateFlow<List<UiEvent>>(emptyList())
    val uiEvents = _uiEvents.asStateFlow()
    /**
     * Read once at construction. updateErrorUiState checks the flag again on each call.
     */
    val isMultipleSelectionEnabled: Boolean = featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)
    private val analyticsComponent = AnalyticsComponent.getInstance(application)
    /**
     * Decoded once at construction. Malformed JSON makes kotlinx.serialization throw while the
     * ViewModel is being created.
     */
    private val auPayContent: CouponComponent.AuPayContent? = savedStateHandle.get<String>(
        "EXTRA_AU_PAY_CONTENT",
    )?.let { Json.decodeFromString<CouponComponent.AuPayContent>(it) }
    private val weeklyContent: CouponComponent.WeeklyContent? = savedStateHandle.get<String>(
        "EXTRA_WEEKLY_CONTENT",
    )?.let { Json.decodeFromString<CouponComponent.WeeklyContent>(it) }

    private var loadJob: Job? = null
    private var pontaCardJob: Job? = null
    private var lastCouponId: String? = null

    private suspend fun buildCouponBarcodeCard(
        coupon: CouponStatus,
    ): CouponBarcodeCard? {
        // There is no card when the barcode number is missing or image generation fails, since the
        // exception is swallowed there.
        val barcode = coupon.barcodeNumber?.let { generateCouponBarcode(it) } ?: return null
        val couponCode = coupon.couponCode
        val content = weeklyContent

        // A card needs both a coupon code and weekly content. An au PAY-only screen therefore
        // never gets one.
        return if (couponCode == null || content == null) {
            null
        } else {
            CouponBarcodeCard(
                identifier = content.couponId,
                title = content.title,
                couponImageUrl = content.imageUrl,
                barcode = barcode,
                couponType = content.couponDiscountType(),
                coupon = couponCode,
                secondCouponStatus = coupon.secondCouponStatus,
            )
        }
    }

    /**
     * The status code is sent in the apiName field, and only for InvalidStatus errors.
     */
    private fun getInvalidStatusCode(exception: SmartpassApiException): String? {

        return when (exception) {
            is SmartpassApiException.InvalidStatus -> exception.statusCode.toString()
            else -> null
        }

    }

    private suspend fun loadPontaBarcode(impressionLoadStartTime: Long?) {
        var state = getPontaCardInfo()
        if (state.errorMessage == null) {
            state = try {
                // A null image is thrown as an exception so that it goes through the same failure
                // branch as encoder errors.
                val barcodeImage = generateCodabarBarcode(state.barcodeUrl) ?: throw IllegalStateException()
                state.copy(
                    barcodeImage = barcodeImage,
                    impressionType = PontaCardAnalytics.ImpressionType.SUCCESS,
                )
            } catch (e: Exception) {
                // On any failure the URL is cleared and loading ends, so the minimum-wait delay
                // below is skipped.
                state.copy(
                    barcodeUrl = null,
                    errorMessage = application.getString(R.string.ponta_card_generate_barcode_failed),
                    errorCode = null,
                    isLoading = false,
                    impressionType = PontaCardAnalytics.ImpressionType.CREATE_BARCODE_FAILED,
                )
            }
        }
        // A background load keeps the loading state on screen for at least 10 s from its start. If
        // it started 3 s ago, this waits 7 s before the state is published.
        if (state.isLoading && impressionLoadStartTime != null) {
            // Wait until at least 10 seconds have passed since the load started
            val remainingTime = 10000L - (System.currentTimeMillis() - impressionLoadStartTime)
            if (remainingTime > 0) {
                delay(remainingTime)
            }
        }
        state.impressionType?.let { impressionType ->
            pontaCardAnalytics.trackImpression(
                screenName = screenType.value.logScreenName(getCouponId()),
                impressionType = impressionType,
                errorCode = state.errorCode,
            )
        }
        _pontaCardState.value = state
    }

    private suspend fun updateErrorUiState(
        errorLoadStartTime: Long?,
        apiName: String?,
    ) {
        // The error from a background load is held back until 10 s have passed since the load
        // began. A foreground load passes null and reports the error at once.
        if (errorLoadStartTime != null) {
            val errorDisplayTime = 10000L - (System.currentTimeMillis() - errorLoadStartTime)
            if (errorDisplayTime > 0) {
                delay(errorDisplayTime)
            }
        }
        val currentScreenType = screenType.value
        // On the barcode screen with multiple selection enabled, only the multiple-error field is
        // sent. Every other case sends only the single message.
        val (multipleErrorMessage, singleErrorMessage) = when (currentScreenType) {
            ScreenType.COUPON_DETAIL -> {
                null to "クーポン情報取得失敗"
            }

            ScreenType.COUPON_DETAIL_BARCODE -> {
                if (featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)) {
                    "クーポン情報取得失敗" to null
                } else {
                    null to "バーコード情報取得失敗"
                }
            }
        }
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
            screenName = currentScreenType.logScreenName(getCouponId())
            message = singleErrorMessage
            this.multipleErrorMessage = multipleErrorMessage
            this.apiName = apiName
        }
        _uiState.value = UiState.Error()
    }

    private suspend fun generateCouponBarcode(barcode: String): String? {
        return try {
            barcodeRepository.getBarcode(
                barcode = barcode,
                barcodeFormat = BarcodeFormat.ITF,
                width = 140,
                height = 31,
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * When both contents are present, the au PAY coupon id wins.
     */
    private fun getCouponId(): Long? = auPayContent?.couponId ?: weeklyContent?.couponId

    /**
     * Returns null only when there is no barcode string. Encoder and repository failures propagate
     * to the caller.
     */
    @Throws(WriterException::class, NoSuchAlgorithmException::class)
    private suspend fun generateCodabarBarcode(barcode: String?): String? {
        if (barcode == null) return null
        val density = application.resources.displayMetrics.densityDpi
        // There are 2.54 cm to an inch. The requested image is 6 cm wide and 1 cm tall in physical
        // size, whatever the screen density.
        val dotsPerCentimeter = density / 2.54f
        val width = (6f * dotsPerCentimeter).toInt()
        val height = (dotsPerCentimeter * 1f).toInt()
        val drawableSize = Point(width, height)
        val barcodeWriter = CodaBarWriter()
        // Encoding locally gives the pattern's width in modules, so the width passed to the
        // repository is an exact multiple of it.
        val barcodeWidth = barcodeWriter.encode(barcode).size
        val cardDrawableWidth = drawableSize.x
        // Integer division rounds the scale down so every bar module gets the same whole number of
        // pixels. At 480 dpi the target is 1133 px, so a 100-module pattern gets a ratio of 11 and
        // a width of 1100 px.
        val widthRatio = cardDrawableWidth / barcodeWidth
        val cardDrawableHeight = drawableSize.y
        return barcodeRepository.getBarcode(
            barcode = barcode,
            barcodeFormat = BarcodeFormat.CODABAR,
            width = widthRatio * barcodeWidth,
            height = cardDrawableHeight,
        )
    }

    private suspend fun getPontaCardInfo(): CouponBarcodePontaCardUiState.Loaded {
        if (loginManager.isLoggedOut()) {
            return CouponBarcodePontaCardUiState.Loaded(
                errorMessage = application.getString(R.string.ponta_card_needs_login),
            )
        }
        // Without a CCA anchor the wallet is not queried. The inquiry counts as NotLogin and the
        // card number stays null.
        val walletInquiry = if (cookieManager.getCcaAnchor() == null) {
            WalletInquiryResult.NotLogin
        } else {
            walletManager.getWalletInquiry(shoppingInfoCode = "")
        }

        // The Legal state ends the lookup before the barcode result is read.
        if (walletInquiry is WalletInquiryResult.Legal) {
            return CouponBarcodePontaCardUiState.Loaded(
                errorMessage = application.getString(R.string.ponta_card_legal),
                impressionType = PontaCardAnalytics.ImpressionType.LEGAL,
            )
        }

        val cardNumber = if (walletInquiry is WalletInquiryResult.Success && walletInquiry.hasCardNumber) {
            walletInquiry.cardNumber
        } else {
            null
        }

        return when (val pontaBarcodeResult = walletManager.pontaBarcodeResult) {
            is ApiResult.Success -> {
                val data: PontaBarcode = pontaBarcodeResult.data
                // A null impression type means the card is linked and not hidden. That is the only
                // case where the barcode URL is kept.
                val impressionType = if (data.isConnected) {
                    if (data.isHidden) { // ポンタカードが表示されない
                        PontaCardAnalytics.ImpressionType.NOT_DISPLAY
                    } else { // ポンタカードが表示される
                        null
                    }
                } else { // ポンタ連携していない
                    PontaCardAnalytics.ImpressionType.NOT_CONNECTED
                }
                val barcodeUrl = when (impressionType) {
                    null -> data.barcodeUrl
                    else -> null
                }
                val errorMessage = when (impressionType) {
                    PontaCardAnalytics.ImpressionType.NOT_CONNECTED -> {
                        application.getString(R.string.ponta_card_needs_relation)
                    }

                    PontaCardAnalytics.ImpressionType.NOT_DISPLAY -> {
                        application.getString(R.string.ponta_card_cannot_display)
                    }

                    else -> null
                }
                CouponBarcodePontaCardUiState.Loaded(
                    cardNumber = cardNumber,
                    barcodeUrl = barcodeUrl,
                    errorMessage = errorMessage,
                    impressionType = impressionType,
                )
            }

            is ApiResult.Error -> {
                val exception = pontaBarcodeResult.exception
                // Request errors report their own code and status errors their HTTP status.
                // Anything else reports "999".
                val errorCode = when (exception) {
                    is SmartpassApiException.InvalidRequest -> exception.errorCode
                    is SmartpassApiException.InvalidStatus -> exception.statusCode.toString()
                    else -> "999"
                }
                CouponBarcodePontaCardUiState.Loaded(
                    cardNumber = cardNumber,
                    barcodeUrl = null,
                    errorMessage = application.getString(R.string.ponta_card_error),
                    errorCode = errorCode,
                    isLoading = false,
                    impressionType = PontaCardAnalytics.ImpressionType.NETWORK_FAILED,
                )
            }

            else -> {
                CouponBarcodePontaCardUiState.Loaded(
                    cardNumber = cardNumber,
                    barcodeUrl = null,
                    errorMessage = application.getString(R.string.ponta_card_error),
                    errorCode = "999",
                    isLoading = false,
                    impressionType = PontaCardAnalytics.ImpressionType.NETWORK_FAILED,
                )
            }
        }
    }

    fun load(background: Boolean) {
        // A background reload keeps the error screen up with a spinner instead of switching to
        // Loading. Only then is a start time recorded for the minimum display time.
        val errorLoadStartTime = if (background) {
            _uiState.value = UiState.Error(
                isLoading = true,
            )
            System.currentTimeMillis()
        } else {
            _uiState.value = UiState.Loading
            null
        }
        // Cancelling the previous job means only the latest request writes uiState. This also
        // drops any error still waiting out its delay.
        loadJob?.cancel()
        loadJob = null
        loadJob = viewModelScope.launch {
            val result = couponRepository.getCouponStatus(getCouponId())
            if (result is ApiResult.Success) {
                _uiState.value = UiState.Success(
                    couponBarcodeCard = buildCouponBarcodeCard(result.data),
                    lwBarcodeUsedMessage = LwBarcodeUsedMessage(),
                )
            } else if (result is ApiResult.Error) {
                updateErrorUiState(
                    errorLoadStartTime = errorLoadStartTime,
                    apiName = getInvalidStatusCode(result.exception),
                )
            }
        }
    }

    fun loadPontaCard(background: Boolean) {
        val errorLoadStartTime: Long? = if (background) {
            System.currentTimeMillis()
        } else null
        // Cancelling the previous job keeps an older Ponta request from overwriting a newer
        // result.
        pontaCardJob?.cancel()
        pontaCardJob = null
        pontaCardJob = viewModelScope.launch {
            // Loading is set inside the new job, after the old one is cancelled, so a cancelled
            // job cannot replace it.
            _pontaCardState.value = CouponBarcodePontaCardUiState.Loading
            loadPontaBarcode(
                impressionLoadStartTime = errorLoadStartTime,
            )
        }
    }

    /**
     * Only the dialog is dismissed and the other fields are kept. Nothing happens unless the state
     * is Success.
     */
    fun clearBarcodeCard() {
        val currentState = _uiState.value
        if (currentState is UiState.Success) {
            _uiState.value = currentState.copy(
                dialogType = null,
            )
        }
    }

    fun emitOpenAuPayEvent() {
        // Events are appended to the list. Nothing in this class removes them.
        _uiEvents.update { it + UiEvent.OpenAuPay }
    }

    fun changeScreenType(screenType: ScreenType) {
        _screenType.value = screenType

        val uiState = _uiState.value
        val selectedOldPosition: Int? = when {
            uiState is UiState.Success && screenType == ScreenType.COUPON_DETAIL -> {
                // A position is reported only when returning to the detail screen from a loaded
                // state. It also needs at least one coupon selected or at least two available.
                // With 0 selected and 1 available, it is null.
                uiState.selectedWeeklyCouponCount.takeIf { (it > 0) || (uiState.availableWeeklyCouponCount >= 2) }
            }

            else -> {
                null
            }
        }
        trackScreenView(
            selectedPosition = selectedOldPosition,
        )
    }

    sealed interface UiState {
        data object Initial : UiState
        data object Loading : UiState
        data class Success(
            val detail: TabCouponDetailViewModel.Detail? = null,
            val status: TabCouponDetailViewModel.Status? = null,
            val couponBarcodeCard: CouponBarcodeCard? = null,
            val couponType: CouponType? = null,
            val dialogType: DialogType? = null,
            val lwBarcodeUsedMessage: LwBarcodeUsedMessage,
            val availableWeeklyCouponCount: Int = TabCouponDetailViewModel.DEFAULT_VALUE,
            val selectedWeeklyCouponCount: Int = TabCouponDetailViewModel.DEFAULT_VALUE,
            val pontaPassBoostBanner: PontaState.Boost? = null,
        ) : UiState {
            enum class DialogType {
                UPDATE_FAVORITE_FAILED,
                UPDATE_FAVORITE_OVER_LIMIT,
                ISSUE_COUPON_FAILED,
                CONFIRM_GOT_AU_PAY_COUPON,
            }


            enum class CouponType {
                WeeklyCoupon,
                AuPayCoupon,
            }
        }

        data class Error(
            val isLoading: Boolean = false,
        ) : UiState
    }

    sealed class UiEvent {
        data object OpenAuPay : UiEvent()
        data class ShowDirectEntryDialog(
            val campaignId: PontaPassBoost.CampaignId,
            val viewItem: PontaPassBoost.DirectEntry,
        ) : UiEvent()

        data class ShowWebView(val url: String) : UiEvent()
        data object OpenMultipleCouponSelection : UiEvent()
        data class GetAuPayCoupon(
            val linkUrl: String,
            val auPayCouponId: String,
        ) : UiEvent()
    }

    data class Detail(
        val couponImageUrl: String?,
        val couponTitle: String?,
        val weeklyCouponTitle: String? = null,
        val publicPeriod: PublicPeriod,
        val publicRemark: String?,
        val targetPeriod: TargetPeriod,
        val couponUsages: String?,
        val couponRequirements: String?,
        val provider: Provider?,
        val auPayLinkUrl: String? = null,
    )

    data class PublicPeriod(
        val title: String,
        val text: String,
        val remark: String?,
    )

    data class TargetPeriod(
        val title: String,
        val text: String,
        val outsidePeriod: Boolean,
    )

    data class Provider(
        val title: String,
        val description: String?,
        val imageUrl: String?,
        val linkUrl: String?,
    )

    data class Status(
        val favorite: Boolean,
        val lwBarcodeUsed: Boolean,
        val hasStock: Boolean,
    )

    enum class ScreenType(private val screenName: String) {
        COUPON_DETAIL("クーポン詳細"),
        COUPON_DETAIL_BARCODE("バーコード利用画面"),
        ;

        fun logEventCategory(): String = screenName

        /**
         * Only the detail screen name carries the coupon id, e.g. "…_123". A null id is rendered
         * as "null" by the string template.
         */
        fun logScreenName(couponId: Long?): String {
            return when (this) {
                COUPON_DETAIL -> {
                    "${screenName}_$couponId"
                }

                COUPON_DETAIL_BARCODE -> {
                    "${screenName}"
                }
            }
        }
    }

    fun trackTapWithFlag(multipleCouponSelectionEnabled: Boolean) {
        val screenName = screenType.value.logScreenName(getCouponId())
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            this.screenName = screenName
            couponSelectionButtonVisible = multipleCouponSelectionEnabled
        }
    }

    fun trackTap() {
        val screenName = screenType.value.logScreenName(getCouponId())
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            this.screenName = screenName
        }
    }

    fun trackScreenView(selectedPosition: Int?) {
        val screenName = screenType.value.logScreenName(getCouponId())
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
            this.screenName = screenName
            category = this@TabCouponDetailViewModel.screenType.value.logEventCategory()
            this.selectedPosition = selectedPosition
        }
        analyticsManager.sendLastAccessedDTime()
        // The coupon activation is sent only while the A/B test is enabled, and it uses the same
        // screen name as the screen view.
        with(pontaPassBoostAbTestManager) {
            if (isEnabled) {
                abTestComponent.abTest.onPontaPassBoostAbCouponActivation {
                    sendCouponActivation(screenName)
                }
            }
        }
    }
}
