/*
 * Builds the state for a coupon detail screen that has two modes, plain detail and barcode, plus a
 * separate card-barcode panel. load() starts loadContent, which fetches the coupon, runs a chain
 * of checks and publishes a Success or Error UiState. loadPontaCard() fills pontaCardState through
 * getPontaCardInfo and loadPontaBarcode on its own job, so the two loads never cancel each other.
 * A background run of either load records its start time so the result appears no sooner than 10
 * seconds later. Every failed check and finished load reports analytics named after the current
 * screenType.
 */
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
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostEventHandler
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ContentsId
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.CouponType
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Loads the coupon detail and status, and the Ponta card separately, each with its own job, state
 * flow and analytics.
 */
@HiltViewModel
class TabCouponDetailViewModel @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val brandRepository: BrandRepository,
    private val barcodeRepository: DefaultBarcodeRepository,
    val cookieManager: AppCookieManager,
    private val couponComponent: CouponComponent,
    val couponRepository: CouponRepository,
    val favoriteRepository: FavoriteRepository,
    private val featureManager: FeatureManager,
    private val loginManager: LoginManager,
    val pontaCardAnalytics: PontaCardAnalytics,
    private val reproManager: ReproManager,
    private val timeRepository: TimeRepository,
    val walletManager: WalletManager,
    val pontaStateManager: PontaStateManager,
    val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    private val analyticsManager: AnalyticsManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Zero is the default for the two weekly coupon counts in UiState.Success.
     */
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Holds which of the two screen modes is showing. The analytics screen name and the error
     * message in updateErrorUiState are both read from it at the moment they run.
     */
    val mutableScreenType = MutableStateFlow(ScreenType.COUPON_DETAIL)
    val screenType = mutableScreenType.asStateFlow()
    /**
     * Goes Initial, then Loading or Error(isLoading = true), then Success or Error. Only the load
     * job and the dialog helpers write to it.
     */
    val mutableUiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState = mutableUiState.asStateFlow()
    /**
     * Kept apart from mutableUiState so the card panel can load, fail and reload without touching
     * the coupon detail.
     */
    private val _pontaCardState = MutableStateFlow<CouponBarcodePontaCardUiState>(CouponBarcodePontaCardUiState.Initial)
    val pontaCardState = _pontaCardState.asStateFlow()
    /**
     * Events are added to this list with update, so two calls in a row leave two entries in it.
     */
    val mutableUiEvents = MutableStateFlow<List<UiEvent>>(emptyList())
    val uiEvents = mutableUiEvents.asStateFlow()
    /**
     * Read once when the view model is built. loadContent and updateErrorUiState read the flag
     * again on every call.
     */
    val isMultipleCouponSelection: Boolean = featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)
    val analyticsComponent: AnalyticsComponent = AnalyticsComponent.getInstance(application)
    /**
     * Decoded from a JSON string in the saved state. When this value is non-null, loadContent
     * builds the au PAY style Success and gives no barcode card.
     */
    val auPayContent: CouponComponent.AuPayContent? = savedStateHandle.get<String>(
        "EXTRA_AU_PAY_CONTENT",
    )?.let { Json.decodeFromString<CouponComponent.AuPayContent>(it) }
    private val weeklyContent: CouponComponent.WeeklyContent? = savedStateHandle.get<String>(
        "EXTRA_WEEKLY_CONTENT",
    )?.let { Json.decodeFromString<CouponComponent.WeeklyContent>(it) }

    /**
     * Only one coupon load runs at a time. load() cancels the previous job before storing the new
     * one.
     */
    var loadJob: Job? = null
    var pontaCardJob: Job? = null

    /**
     * The title of the last loaded coupon, sent as the content label of the tap events.
     */
    var couponTitle: String? = null
        private set

    /**
     * The au PAY content wins when both extras are present. Null when neither is present, and
     * loadContent then fails at once.
     */
    val couponId: Long? get() = auPayContent?.couponId ?: weeklyContent?.couponId

    /**
     * Returns null if the status has no barcode, if the ITF image cannot be made, if the status
     * has no code, or if there is no weekly content. The image is made before the code and content
     * checks, so it can be built and then dropped.
     */
    suspend fun getCouponBarcodeCard(
        coupon: CouponStatus,
    ): CouponBarcodeCard? {
        val barcode = coupon.barcode?.let { generateCouponBarcode(it) } ?: return null
        val couponCode = coupon.code
        val content = weeklyContent

        // Both the code shown under the barcode and the weekly content for the title and image are
        // required. Either one missing yields no card.
        return if (couponCode == null || content == null) {
            null
        } else {
            CouponBarcodeCard(
                couponId = content.couponId,
                couponImageUrlForBarcode = content.couponDisplayImg,
                couponTitleForBarcode = content.couponDisplayName,
                couponBarcodeImagePath = barcode,
                couponDiscountType = content.toLawsonDiscountType(),
                couponBarcodeText = couponCode,
                lwBarcodeUsed = coupon.lwBarcodeUsed,
            )
        }
    }

    /**
     * The status code is sent in the error code field, and only for InvalidStatus errors.
     */
    fun getInvalidStatusCode(exception: SmartpassApiException): String? {

        return when (exception) {
            is SmartpassApiException.InvalidStatus -> exception.code.toString()
            else -> null
        }

    }

    /**
     * When impressionLoadStartTime is non-null, a card that cannot be reloaded waits until 10
     * seconds after that time, then logs its impression and only then publishes the state.
     */
    private suspend fun loadPontaBarcode(impressionLoadStartTime: Long?) {
        // var because the state is replaced when the barcode image is added or when making it
        // fails.
        var (state, barcodeContent) = getPontaCardInfo()
        // A null message means getPontaCardInfo found a card that may be shown, which is the only
        // case with a card number to draw.
        if (state.barcodeMessage == null) {
            state = try {
                val barcodeImage = generateCodabarBarcode(barcodeContent) ?: throw IllegalStateException()
                state.copy(
                    barcodeImagePath = barcodeImage,
                    impressionType = PontaCardAnalytics.ImpressionType.SUCCESS,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling pontaCardJob stops the load instead
                // of showing a barcode failure.
                throw e
            } catch (e: Exception) {
                // On any failure the card number is cleared and reloading is offered, so the
                // minimum-wait delay below is skipped.
                state.copy(
                    cardNumber = null,
                    barcodeMessage = application.getString(R.string.ponta_card_generate_barcode_failed),
                    barcodeErrorCode = null,
                    canReload = true,
                    impressionType = PontaCardAnalytics.ImpressionType.CREATE_BARCODE_FAILED,
                )
            }
        }
        // Example: started 4,000 ms ago, so remainingTime is 6,000 ms and the delay runs. Started
        // 12,000 ms ago gives -2,000, so there is no wait. A foreground load passes null and never
        // waits.
        if (!state.canReload && impressionLoadStartTime != null) {
            // Wait until at least 10 seconds have passed since the load started
            val remainingTime = 10000L - (System.currentTimeMillis() - impressionLoadStartTime)
            if (remainingTime > 0) {
                delay(remainingTime)
            }
        }
        // The logged-out state carries no impression type, so nothing is logged for it. Every
        // other result logs once, together with its error code if it has one.
        state.impressionType?.let { impressionType ->
            pontaCardAnalytics.trackImpression(
                screenName = screenType.value.logScreenName(couponId),
                impressionType = impressionType,
                barcodeCode = state.barcodeErrorCode,
            )
        }
        // Published last, so the UI stays on Loading through the delay.
        _pontaCardState.value = state
    }

    /**
     * Waits until 10 seconds after errorLoadStartTime, logs an impression with a message chosen by
     * screen mode, then sets Error(). A null start time shows the error at once.
     */
    suspend fun updateErrorUiState(
        errorLoadStartTime: Long?,
        apiName: String?,
    ) {
        // Example: a background load that failed 2,500 ms after it started waits another 7,500 ms,
        // so a quick failure does not flash the error right after the retry.
        if (errorLoadStartTime != null) {
            val errorDisplayTime = 10000L - (System.currentTimeMillis() - errorLoadStartTime)
            if (errorDisplayTime > 0) {
                delay(errorDisplayTime)
            }
        }
        val currentScreenType = screenType.value
        // The pair says which slot a message is in, but both slots lead to the same errorMessage
        // field below. Each branch fills exactly one slot.
        val (multipleErrorMessage, singleErrorMessage) = when (currentScreenType) {
            ScreenType.COUPON_DETAIL -> {
                null to "クーポン情報取得失敗"
            }

            // With multiple selection on, the barcode screen reports the same message as the
            // detail screen. Otherwise it reports its own barcode message.
            ScreenType.COUPON_DETAIL_BARCODE -> {
                if (featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)) {
                    "クーポン情報取得失敗" to null
                } else {
                    null to "バーコード情報取得失敗"
                }
            }
        }
        // apiName is either the status code from getInvalidStatusCode or null when the failure was
        // not a status error.
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
            screenName = currentScreenType.logScreenName(couponId)
            errorMessage = multipleErrorMessage ?: singleErrorMessage
            errorCode = apiName
        }
        // The Error replaces any Error(isLoading = true) that a background load set, which ends
        // its loading display.
        mutableUiState.value = UiState.Error()
    }

    /**
     * Makes a 140 by 31 ITF image through the repository. Any failure other than cancellation
     * gives null, so getCouponBarcodeCard just returns no card.
     */
    private suspend fun generateCouponBarcode(barcode: String): String? {
        return try {
            barcodeRepository.getBarcode(
                content = barcode,
                format = BarcodeFormat.ITF,
                width = 140,
                height = 31,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sizes a Codabar image at 6 cm by 1 cm on the device screen. The width is cut down to a whole
     * multiple of the encoded pattern width, so each module gets the same number of pixels.
     * Example at 480 dpi: 188.98 dots per cm gives 1133 by 188. A pattern 100 modules wide gives a
     * ratio of 11 and a width of 1100.
     */
    @Throws(WriterException::class, NoSuchAlgorithmException::class)
    private suspend fun generateCodabarBarcode(barcode: String?): String? {
        if (barcode == null) return null
        // densityDpi counts dots per inch. Dividing by 2.54 converts that to dots per centimetre.
        val density = application.resources.displayMetrics.densityDpi
        val dotsPerCentimeter = density / 2.54f
        val width = (6f * dotsPerCentimeter).toInt()
        val height = (dotsPerCentimeter * 1f).toInt()
        val drawableSize = Point(width, height)
        val barcodeWriter = CodaBarWriter()
        // encode returns one boolean per module, so its size is the width of the pattern in
        // modules.
        val barcodeWidth = barcodeWriter.encode(barcode).size
        val cardDrawableWidth = drawableSize.x
        // Integer division, so any leftover pixels are dropped instead of stretching the modules
        // unevenly.
        val widthRatio = cardDrawableWidth / barcodeWidth
        val cardDrawableHeight = drawableSize.y
        return barcodeRepository.getBarcode(
            content = barcode,
            format = BarcodeFormat.CODABAR,
            width = widthRatio * barcodeWidth,
            height = cardDrawableHeight,
        )
    }

    /**
     * The card state, and the card number to draw as a barcode when the card can be shown.
     */
    private suspend fun getPontaCardInfo(): Pair<CouponBarcodePontaCardUiState.Loaded, String?> {
        // A logged-out user gets only the login message. No point, no impression type and no
        // barcode are given, and reloading is not offered.
        if (loginManager.isLoggedOut()) {
            return CouponBarcodePontaCardUiState.Loaded(
                barcodeMessage = application.getString(R.string.ponta_card_needs_login),
            ) to null
        }
        // Without a CCA anchor the wallet is not queried. The inquiry counts as NotLogin and no
        // point is shown.
        val walletInquiry = if (cookieManager.getCcaAnchor() == null) {
            WalletInquiryResult.NotLogin
        } else {
            walletManager.getWalletInquiry("")
        }

        // A Legal inquiry result ends here with its own message, before the barcode result is
        // looked at.
        if (walletInquiry is WalletInquiryResult.Legal) {
            return CouponBarcodePontaCardUiState.Loaded(
                barcodeMessage = application.getString(R.string.ponta_card_legal),
                impressionType = PontaCardAnalytics.ImpressionType.LEGAL,
            ) to null
        }

        // The point is shown only when the inquiry succeeded and reports the account as linked. In
        // every other case the card shows no point.
        val point = if (walletInquiry is WalletInquiryResult.Success && walletInquiry.pontaLink) {
            walletInquiry.pontaPoint
        } else {
            null
        }

        // Uses the barcode result already held by walletManager. This method makes no barcode
        // request of its own.
        return when (val pontaBarcodeResult = walletManager.barcodeResult) {
            is ApiResult.Success -> {
                val data = pontaBarcodeResult.data
                // A null impression type means the card is linked and may be displayed. That is
                // the only case where the card number is kept.
                val impressionType = if (data.pontaRelation) {
                    if (!data.isBarcodeDisplay) { // ポンタカードが表示されない
                        PontaCardAnalytics.ImpressionType.NOT_DISPLAY
                    } else { // ポンタカードが表示される
                        null
                    }
                } else { // ポンタ連携していない
                    PontaCardAnalytics.ImpressionType.NOT_CONNECTED
                }
                // The card number is passed on both in the state and as the second value of the
                // pair, so loadPontaBarcode can encode it.
                val cardNumber = when (impressionType) {
                    null -> data.pontaId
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
                    point = point,
                    cardNumber = cardNumber,
                    barcodeMessage = errorMessage,
                    impressionType = impressionType,
                ) to cardNumber
            }

            is ApiResult.Error -> {
                // Example: an InvalidRequest with a status code of 503 reports "503". An
                // InvalidRequest with no status code reports "999".
                val exception = pontaBarcodeResult.exception
                // Request errors report their own status and status errors their HTTP status.
                // Anything else reports "999".
                val errorCode = when (exception) {
                    is SmartpassApiException.InvalidRequest -> exception.statusCode?.toString() ?: "999"
                    is SmartpassApiException.InvalidStatus -> exception.code.toString()
                    else -> "999"
                }
                CouponBarcodePontaCardUiState.Loaded(
                    point = point,
                    barcodeMessage = application.getString(R.string.ponta_card_error),
                    barcodeErrorCode = errorCode,
                    canReload = true,
                    impressionType = PontaCardAnalytics.ImpressionType.NETWORK_FAILED,
                ) to null
            }

            else -> {
                CouponBarcodePontaCardUiState.Loaded(
                    point = point,
                    barcodeMessage = application.getString(R.string.ponta_card_error),
                    barcodeErrorCode = "999",
                    canReload = true,
                    impressionType = PontaCardAnalytics.ImpressionType.NETWORK_FAILED,
                ) to null
            }
        }
    }

    /**
     * A background load shows Error(isLoading = true) and sets a start time, so updateErrorUiState
     * holds any error until 10 seconds have passed. A foreground load shows Loading and its errors
     * appear at once.
     */
    fun load(background: Boolean) {
        val errorLoadStartTime = if (background) {
            mutableUiState.value = UiState.Error(
                isLoading = true,
            )
            System.currentTimeMillis()
        } else {
            mutableUiState.value = UiState.Loading
            null
        }
        // The previous load is cancelled first, so a slower earlier load cannot overwrite the
        // state of a newer one.
        loadJob?.cancel()
        loadJob = null
        // coroutineScope makes the async fetches in loadContent children of this job. Cancelling
        // loadJob cancels them too, and the job ends only after they finish, even when loadContent
        // returns early.
        loadJob = viewModelScope.launch {
            // A background reload is silent: only a foreground load records a screen view.
            coroutineScope {
                loadContent(errorLoadStartTime, isSilent = background)
            }
        }
    }

    /**
     * クーポンの詳細を読み込む
     * 取得したクーポン名は[couponTitle]に保持される
     */
    private suspend fun CoroutineScope.loadContent(targetId: Long?, isSilent: Boolean) {
        // targetId receives the error start time from load(), not a coupon id. It is only ever
        // passed to updateErrorUiState.
        val currentCouponId: ContentsId? = couponId?.let { ContentsId(it) }

        val multipleCouponSelectionEnabled = featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)
        // The count of selectable weekly coupons is worked out only for premium users with
        // multiple selection on. Otherwise it is 0. It becomes availableWeeklyCouponCount.
        val selectedCouponCount = if (multipleCouponSelectionEnabled && AppRepository.isPremium()) {
            val couponList = couponComponent.weeklyContents.map { it.couponId }
            couponComponent.countSelectable(couponList, false)
        } else 0
        // Becomes selectedWeeklyCouponCount and decides the contentOrder of the screen view.
        val totalCouponCount = couponComponent.countSelectedIfMultipleEnabled()

        // Each check from here on follows the same pattern: show the error, log a screen view with
        // no position unless the load is silent, and stop.
        if (currentCouponId == null) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        // Fetch banner and wallet info in parallel with the coupon detail
        val pointBannerDeferred = async { LoadBannerDeferredAction(this@TabCouponDetailViewModel)() }
        val walletInquiryDeferred = async { LoadWalletDeferredAction(this@TabCouponDetailViewModel)() }

        // 詳細情報取得
        val detailContent = when (val result = couponRepository.getCouponById(currentCouponId.value)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                updateErrorUiState(targetId, getInvalidStatusCode(result.exception))

                if (isSilent.not()) {
                    trackScreenView(null)
                }

                return
            }
        }

        // Set as soon as the detail arrives, so it is kept even if a later check fails.
        couponTitle = detailContent.title

        // クーポン掲載社具体情報取得
        val brand = detailContent.brandId?.let { id ->
            when (val result = brandRepository.loadBrand(id)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> {
                    updateErrorUiState(targetId, getInvalidStatusCode(result.exception))

                    if (isSilent.not()) {
                        trackScreenView(null)
                    }

                    return
                }
            }
        }

        // A brand with no title gives no provider. A coupon with no brandId skips the brand
        // request and also has no provider.
        val brandProvider = brand
            ?.title
            ?.let { title ->
                val linkUrl = brand.linkUrl
                val iconUrl = brand.logoImgUrl
                Provider(title, brand.description, iconUrl, linkUrl)
            }

        // クーポン種別
        val couponType = detailContent.couponType
        val memberCoupon = detailContent.memberCoupon
        val firstCoupon = detailContent.firstCoupon

        // 会員限定クーポンチェック
        if (couponComponent.isAvailableForPremiumType(detailContent).not()) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        // 対象期間外ならエラー
        if (couponComponent.isValidForLoginPeriod(detailContent).not()) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        // 公開期間
        val publicStartDate = SmartPassApiResource.parse(detailContent.publicStarted)
        // A missing or unparsable start or end date leads to publicPeriodText being null, which is
        // an error below.
        val publicEndDate = SmartPassApiResource.parse(detailContent.publicEnded)

        // Example: with a window of 1 to 30 and today on the 10th, a period is built whose text
        // shows only the end date. On the 31st the result is null and the load fails.
        val publicPeriodText: PublicPeriod? = if (publicStartDate != null && publicEndDate != null) {
            val publicDateFormat = SimpleDateFormat("yyyy/MM/dd\uff08E\uff09HH:mm", Locale.JAPAN)
            val currentTime = Date(timeRepository.currentTimeMillis())

            // The range is inclusive, so loading exactly at the start or end time still counts as
            // inside the window.
            if(currentTime in publicStartDate..publicEndDate) {
                PublicPeriod(
                    title = application.getString(R.string.coupon_detail_public_period_title),
                    text = application.getString(R.string.coupon_detail_public_period_text, publicDateFormat.format(publicEndDate)),
                    remark = detailContent.publicRemark
                )
            } else {
                null
            }
        } else {
            null
        }

        // 対象掲載期間外ならエラー
        if (publicPeriodText == null) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }
            return
        }

        // 対象期間 クーポン種別によって変わる
        val targetStartDate: Date?
        val targetEndDate: Date?
        val targetPeriod: TargetPeriod? = when (couponType) {
            // First and Member coupons each read their own start and end dates. Being outside
            // those dates only sets outsidePeriod and does not fail the load, unlike the public
            // period.
            CouponType.First -> {
                targetStartDate = SmartPassApiResource.parse(firstCoupon?.started)
                targetEndDate = SmartPassApiResource.parse(firstCoupon?.finished)

                if (targetStartDate != null && targetEndDate != null) {
                    val targetDateFormat = SimpleDateFormat("yyyy/MM/dd\uff08E\uff09HH:mm", Locale.JAPAN)
                    val titleText = application.getString(R.string.coupon_detail_first_period_title)
                    val currentTime = Date(timeRepository.currentTimeMillis())
                    TargetPeriod(
                        title = titleText,
                        text = application.getString(
                            R.string.coupon_detail_period_text,
                            targetDateFormat.format(targetStartDate),
                            targetDateFormat.format(targetEndDate)
                        ),
                        outsidePeriod = currentTime < targetStartDate || currentTime > targetEndDate
                    )
                } else {
                    null
                }
            }
            CouponType.Member -> {
                targetStartDate = SmartPassApiResource.parse(memberCoupon?.started)
                targetEndDate = SmartPassApiResource.parse(memberCoupon?.finished)

                if (targetStartDate !=null && targetEndDate != null) {
                    val titleText: Int = R.string.coupon_detail_member_period_title
                    val targetDateFormat = SimpleDateFormat("yyyy/MM/dd\uff08E\uff09HH:mm", Locale.JAPAN)
                    val currentTime = Date(timeRepository.currentTimeMillis())
                    TargetPeriod(
                        title = application.getString(titleText),
                        text = application.getString(
                            R.string.coupon_detail_period_text,
                            targetDateFormat.format(targetStartDate),
                            targetDateFormat.format(targetEndDate)
                        ),
                        outsidePeriod = currentTime < targetStartDate || currentTime > targetEndDate
                    )
                } else {
                    null
                }
            }
            else -> null
        }

        // 対象掲載期間外ならエラー
        if (targetPeriod == null) {
            // Every coupon type other than First or Member, or a First or Member coupon missing
            // either date, ends here as an error.
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }
            return
        }

        // au PAYクーポンでもバーコード表示対象でもなければエラー
        if (auPayContent == null && couponComponent.isBarcodeFirstCoupon(detailContent).not()) {
            // Without au PAY content, the coupon must pass isBarcodeFirstCoupon to continue.
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }
            return
        }

        // クーポン状態取得（毎回呼び出し）
        val couponStatus = when (val result = couponRepository.activateCoupon(currentCouponId.value)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                updateErrorUiState(targetId, getInvalidStatusCode(result.exception))

                if (isSilent.not()) {
                    trackScreenView(null)
                }
                return
            }
        }

        // LWバーコード使用済みメッセージ
        val lwBarcodeUsedMessage = appPreferences.getLwBarcodeMessage()?.let { message ->
            if (message.enable == "1") {
                // Enabled with text gives the custom text. Enabled with null text falls back to
                // DefaultText through the elvis. Any other enable value gives Empty. No stored
                // message also gives DefaultText.
                message.text?.let { LwBarcodeUsedMessage.CustomText(it) }
            } else {
                LwBarcodeUsedMessage.Empty
            }
        } ?: LwBarcodeUsedMessage.DefaultText

        // The awaits come after all the checks, so a failed check never waits for these results
        // here.
        val walletInquiry = walletInquiryDeferred.await()
        val (boostResult, campaignsResult) = pointBannerDeferred.await()
        // A failed boost or campaign request just leaves out that input to resolveBanner. It never
        // fails the coupon load.
        val boost = when (boostResult) {
            is ApiResult.Success -> boostResult.data
            is ApiResult.Error -> null
        }
        val campaignList = when (campaignsResult) {
            is ApiResult.Success -> campaignsResult.data
            is ApiResult.Error -> null
        }

        // May return null. In that case no banner is shown and no user properties are set.
        val campaignData = pontaStateManager.resolveBanner(
            testBoost = boost,
            campaignIds = campaignList,
            walletInquiryResult = walletInquiry,
            loginStatus = AppRepository.workLoginData
        )
        // The target status is recorded both as a Firebase user property and through reproManager,
        // under the same key each time.
        campaignData?.targetStatus?.let { status ->
            analyticsComponent.firebaseUserProperty.setPpBoostTargetStatus(status)
            reproManager.setUserProperty("ppboost_target_statuses", status.userProperty)
        }

        val usages = detailContent.usages
        val requirements = detailContent.requirements
        // The au PAY branch builds a Success with no barcode card, no counts and no banner. Its
        // screen view never carries a position.
        if (auPayContent != null) {
            val uiState = UiState.Success(
                detail = Detail(
                    couponImageUrl = detailContent.image,
                    couponTitle = detailContent.title,
                    publicPeriod = publicPeriodText,
                    publicRemark = detailContent.publicRemark,
                    targetPeriod = targetPeriod,
                    couponUsages = usages,
                    couponRequirements = requirements,
                    provider = brandProvider,
                    auPayLinkUrl = detailContent.navigationUrlAndroid
                ),
                status = Status(
                    favorite = couponStatus.favorited,
                    lwBarcodeUsed = couponStatus.lwBarcodeUsed,
                    hasStock = couponStatus.hasStock
                ),
                couponType = UiState.Success.CouponType.AuPayCoupon,
                lwBarcodeUsedMessage = lwBarcodeUsedMessage
            )

            // UI状態をログに出力
            uiState.toString()

            // 閲覧トラッキング
            if (isSilent.not()) {
                trackScreenView(null)
            }

            mutableUiState.value = uiState
            return
        }

        // Past this point only First coupons are shown. A Member coupon without au PAY content
        // passes the period check and still ends here as an error.
        if (detailContent.couponType != CouponType.First) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        val couponDisplayName = weeklyContent?.couponDisplayName
        val detail = Detail(
            couponImageUrl = detailContent.image,
            couponTitle = detailContent.title,
            weeklyCouponTitle = couponDisplayName,
            publicPeriod = publicPeriodText,
            publicRemark = detailContent.publicRemark,
            targetPeriod = targetPeriod,
            couponUsages = usages,
            couponRequirements = requirements,
            provider = brandProvider
        )
        val status = Status(
            favorite = couponStatus.favorited,
            lwBarcodeUsed = couponStatus.lwBarcodeUsed,
            hasStock = couponStatus.hasStock
        )
        // Can be null even for a First coupon, for example when the status has no barcode. Success
        // is still published with no card.
        val barcode = getCouponBarcodeCard(couponStatus)

        val uiState = UiState.Success(
            detail = detail,
            status = status,
            couponBarcodeCard = barcode,
            couponType = UiState.Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = lwBarcodeUsedMessage,
            availableWeeklyCouponCount = selectedCouponCount,
            selectedWeeklyCouponCount = totalCouponCount,
            pontaPassBoostBanner = campaignData
        )

        // UI状態をログに出力
        uiState.toString()

        // 閲覧トラッキング
        if (isSilent.not()) {
            // Example: 0 chosen with 3 available logs position "0". 0 chosen with 1 available logs
            // no position. 2 chosen always logs "2".
            trackScreenView(totalCouponCount.takeIf { it > 0 || selectedCouponCount >= 2 })
        }

        // Set last, so the screen view above is sent before observers see Success.
        mutableUiState.value = uiState
    }

    /**
     * A background reload records a start time, so loadPontaBarcode holds cards that cannot be
     * reloaded until 10 seconds have passed. A foreground load publishes as soon as the result is
     * ready.
     */
    fun loadPontaCard(background: Boolean) {
        val errorLoadStartTime: Long? = if (background) {
            System.currentTimeMillis()
        } else null
        // The previous card job is cancelled first, so an older result cannot overwrite a newer
        // one.
        pontaCardJob?.cancel()
        pontaCardJob = null
        pontaCardJob = viewModelScope.launch {
            // Set inside the new job, after the old job was cancelled, so the old job cannot
            // replace it.
            _pontaCardState.value = CouponBarcodePontaCardUiState.Loading
            loadPontaBarcode(
                impressionLoadStartTime = errorLoadStartTime,
            )
        }
    }

    /**
     * Only dialogType is cleared. In any state other than Success this does nothing.
     */
    fun clearBarcodeCard() {
        val currentState = mutableUiState.value
        if (currentState is UiState.Success) {
            mutableUiState.value = currentState.copy(
                dialogType = null,
            )
        }
    }

    /**
     * Appends to the event list, so calling it twice leaves two OpenAuPay events.
     */
    fun emitOpenAuPayEvent() {
        mutableUiEvents.update { it + UiEvent.OpenAuPay }
    }

    /**
     * Answer of the dialog that asks whether the au PAY coupon was got. The dialog is closed, and
     * au PAY is opened when it was.
     */
    fun onClickConfirmGotCouponDialog(hasGottenCoupon: Boolean) {
        clearBarcodeCard()
        if (hasGottenCoupon) {
            emitOpenAuPayEvent()
        }
    }

    /**
     * The work is done by an action object that gets this view model and runs in viewModelScope.
     * Calling it again starts a new coroutine without cancelling the earlier one.
     */
    fun addToFavorites(couponId: Long) {
        viewModelScope.launch { AddToFavoritesAction(this@TabCouponDetailViewModel, couponId)() }
    }

    fun removeFromFavorites(couponId: Long) {
        viewModelScope.launch { RemoveFromFavoritesAction(this@TabCouponDetailViewModel, couponId)() }
    }

    /**
     * successState is passed to the action as given, along with the coupon id.
     */
    fun issueCouponFirst(couponId: Long, successState: UiState.Success) {
        viewModelScope.launch { IssueCouponFirstAction(this@TabCouponDetailViewModel, couponId, successState)() }
    }

    /**
     * The screen type is changed first, so the screen view below is logged under the new name.
     */
    fun changeScreenType(screenType: ScreenType) {
        mutableScreenType.value = screenType

        val uiState = mutableUiState.value
        // A position is logged only when returning to plain detail from a Success state. It uses
        // the same rule as the first screen view in loadContent.
        val selectedOldPosition: Int? = when {
            uiState is UiState.Success && screenType == ScreenType.COUPON_DETAIL -> {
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

    /**
     * Error carries isLoading so a background reload can keep the error layout while showing that
     * it is retrying.
     */
    sealed interface UiState {
        data object Initial : UiState
        data object Loading : UiState
        /**
         * Every field except lwBarcodeUsedMessage has a default, so each branch in loadContent
         * sets only the fields it needs.
         */
        data class Success(
            val detail: TabCouponDetailViewModel.Detail? = null,
            val status: TabCouponDetailViewModel.Status? = null,
            val couponBarcodeCard: CouponBarcodeCard? = null,
            val couponType: CouponType? = null,
            val dialogType: DialogType? = null,
            val lwBarcodeUsedMessage: LwBarcodeUsedMessage,
            val availableWeeklyCouponCount: Int = DEFAULT_VALUE,
            val selectedWeeklyCouponCount: Int = DEFAULT_VALUE,
            val pontaPassBoostBanner: PontaState.Boost? = null,
        ) : UiState {
            /**
             * Only dialogType is cleared by clearBarcodeCard. Any change to this field appears in
             * the new UiState through copy.
             */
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

        /**
         * isLoading is true only while a background load is running.
         */
        data class Error(
            val isLoading: Boolean = false,
        ) : UiState
    }

    /**
     * Events are kept in mutableUiEvents as a list, not sent one by one, so an event stays in the
     * list after it is added.
     */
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

    /**
     * publicPeriod and targetPeriod are required, matching the checks in loadContent that fail the
     * load when either is null.
     */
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

    /**
     * screenName is the event category. logScreenName adds the coupon id for plain detail only.
     */
    enum class ScreenType(private val screenName: String) {
        COUPON_DETAIL("クーポン詳細"),
        COUPON_DETAIL_BARCODE("バーコード利用画面"),
        ;

        fun logEventCategory(): String = screenName

        /**
         * Example: COUPON_DETAIL with id 42 gives the name followed by "_42". A null id gives
         * "_null", because a Kotlin string template prints null as "null".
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

    /**
     * buttonLabel is the flag written as "true" or "false".
     */
    fun trackTapWithFlag(multipleCouponSelectionEnabled: Boolean) {
        val screenName = screenType.value.logScreenName(couponId)
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            this.screenName = screenName
            buttonLabel = multipleCouponSelectionEnabled.toString()
        }
    }

    fun trackTap() {
        val screenName = screenType.value.logScreenName(couponId)
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            this.screenName = screenName
        }
    }

    /**
     * A null position leaves contentOrder null. Each call also records the last-access time and,
     * when the A/B test is on, fires its activation event.
     */
    fun trackScreenView(selectedPosition: Int?) {
        val screenName = screenType.value.logScreenName(couponId)
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
            this.screenName = screenName
            eventCategory = this@TabCouponDetailViewModel.screenType.value.logEventCategory()
            contentOrder = selectedPosition?.toString()
        }
        // Called on every screen view, including the error screen views from loadContent.
        analyticsManager.sendLastAccessedDTime()
        // Inside with, isEnabled and firebaseEvent belong to pontaPassBoostAbTestManager, and this
        // refers to the manager passed to the handler.
        with(pontaPassBoostAbTestManager) {
            if (isEnabled) {
                firebaseEvent.abTest.onPontaPassBoostAbCouponActivation(
                    PontaPassBoostEventHandler(screenName, this, 0)
                )
            }
        }
    }
}
