/*
 * Builds the state of a screen that shows barcodes for several weekly coupons taken from saved
 * state, plus a separate card-number barcode section. load goes through the coupons in couponId
 * order. For each one it fetches the coupon, checks its display conditions, activates it and
 * renders an ITF image. The first coupon that fails any step ends the whole load with an error
 * state, so only a list where every coupon passed becomes UiState.Success. loadPontaCard runs on
 * its own and writes pontaCardState through getPontaCardInfo and loadPontaBarcode. Both loaders
 * cancel their previous job first, and on pull refresh they hold error or reloadable results until
 * 10 seconds have passed since the refresh began.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import android.app.Application
import android.graphics.Point
import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.oned.CodaBarWriter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.BarcodeErrorRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.DefaultBarcodeRepository
import com.lanretix.smartpass.ui.coupon.CouponBarcodeCard
import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCardUiState
import com.lanretix.smartpass.ui.coupon.LwBarcodeUsedMessage
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * 複数クーポンバーコードViewModel
 */
@HiltViewModel
class MultipleCouponBarcodeViewModel @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val barcodeErrorRepository: BarcodeErrorRepository,
    private val barcodeRepository: DefaultBarcodeRepository,
    private val cookieManager: AppCookieManager,
    private val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val loginManager: LoginManager,
    val pontaCardAnalytics: PontaCardAnalytics,
    private val walletManager: WalletManager,
    private val analyticsManager: AnalyticsManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Obtained once per ViewModel from the application context; its firebaseEvent sends both the
     * screen view and the error impression.
     */
    val analyticsComponent: AnalyticsComponent = AnalyticsComponent.getInstance(application)

    /**
     * Starts as Initial and, within this class, is written by load and updateErrorUiState;
     * fillScreenViewParams reads it back, so it must be set before a screen view is sent.
     */
    val mutableUiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState = mutableUiState.asStateFlow()

    /**
     * Holds the card section apart from uiState, so loadPontaCard can refresh it without touching
     * the coupon list.
     */
    private val _pontaCardState = MutableStateFlow<CouponBarcodePontaCardUiState>(CouponBarcodePontaCardUiState.Initial)
    val pontaCardState = _pontaCardState.asStateFlow()

    val mutableUiEvent = MutableStateFlow<UiEvent?>(null)
    val uiEvent: StateFlow<UiEvent?> = mutableUiEvent.asStateFlow()

    val mutableDialogState = MutableStateFlow<DialogState?>(null)
    val dialogState = mutableDialogState.asStateFlow()

    /**
     * Kept so that a new call can cancel the running job; otherwise an older load that finishes
     * later could overwrite the newer state.
     */
    var loadJob: Job? = null
    var pontaCardJob: Job? = null

    /**
     * Decoded once at construction from the JSON string in saved state and sorted ascending by
     * couponId, so the card order and the analytics contentId follow id order rather than the
     * order passed in. It stays null when the key is absent, and malformed JSON makes the decode
     * throw.
     */
    var weeklyContents = savedStateHandle
        .get<String>("EXTRA_COUPON_BARCODE")
        ?.let {
            Json.decodeFromString<List<CouponComponent.WeeklyContent>>(it).sortedBy { it.couponId }
        }

    /**
     * クーポンバーコードカードの読込
     */
    fun load(isPullRefresh: Boolean) {
        // On pull refresh the start time is recorded so that error paths can pad the wait to
        // API_REFRESH_DURATION; a normal load yields null and shows the full Loading state
        // instead.
        val loadStartedAt = if (isPullRefresh) {
            mutableUiState.value = UiState.FetchAPIError(
                isLoading = true, // クルクル表示
            )
            System.currentTimeMillis()
        } else {
            mutableUiState.value = UiState.Loading
            null
        }

        // 前回の読込処理をキャンセル
        loadJob?.cancel()
        loadJob = null

        // Coupons are handled strictly one after another inside map, so each coupon's fetch and
        // activation finish before the next coupon begins, making up to two repository calls per
        // coupon.
        loadJob = viewModelScope.launch {
            // バーコードエラーメッセージの取得と整形
            val barcodeError = getBarcodeError()

            //クーポンバーコードの表示条件
            //1.2週間クーポン表示条件が満たすこと
            //2.バーコード利用済みでないこと
            //3.バーコードが取得できる商品であること
            //  いずれかの条件も満たしていない場合はエラー表示

            //対象のuiState作成
            val uis = (weeklyContents ?: emptyList()).map { weekly ->
                val coupon = when (val result = couponRepository.getCouponById(weekly.couponId)) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> {
                        // An InvalidStatus failure is treated like a coupon that fails its
                        // conditions and passes its status code to analytics; any other failure
                        // shows the generic fetch error with no code.
                        updateErrorUiState(
                            loadStartedAt = loadStartedAt,
                            uiState = if (result.exception is SmartpassApiException.InvalidStatus) {
                                UiState.PartialCouponError(barcodeError)
                            } else {
                                UiState.FetchAPIError(isLoading = false)
                            },
                            errorCode = result.exception.let {
                                when (it) {
                                    is SmartpassApiException.InvalidStatus -> it.code.toString()
                                    else -> null
                                }
                            },
                        )
                        // Returns from the whole launch block, not just this map lambda, so one
                        // failing coupon discards the cards already built for earlier ones.
                        return@launch
                    }
                }

                // Each check below fails the same way, with PartialCouponError and no error code;
                // they run in this order, the first false one decides, and all of them come before
                // any activation request.
                if (!couponComponent.isAvailableForPremiumType(coupon)) {
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }
                if (!couponComponent.isValidForLoginPeriod(coupon)) {
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }
                if (!couponComponent.isWithinDisplayPeriod(coupon)) {
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }
                if (!couponComponent.isWithinPublicPeriod(coupon)) {
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }
                if (!couponComponent.isBarcodeFirstCoupon(coupon)) {
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }
                //Activate を呼び出して、最新のクーポンステータスを取得
                val couponStatus = when (
                    val result = couponRepository.activateCoupon(
                        couponId = weekly.couponId,
                    )
                ) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> {
                        // Same mapping as the fetch failure above: InvalidStatus becomes the
                        // partial error with its code, and other exceptions become the generic
                        // fetch error.
                        updateErrorUiState(
                            loadStartedAt = loadStartedAt,
                            uiState = if (result.exception is SmartpassApiException.InvalidStatus) {
                                UiState.PartialCouponError(barcodeError)
                            } else {
                                UiState.FetchAPIError(isLoading = false)
                            },
                            errorCode = result.exception.let {
                                when (it) {
                                    is SmartpassApiException.InvalidStatus -> it.code.toString()
                                    else -> null
                                }
                            },
                        )
                        return@launch
                    }
                }
                //バーコード利用済判定。利用済の場合はエラー表示。
                if (couponStatus.lwBarcodeUsed) {
                    // A coupon whose status says its barcode was already used is rejected here, so
                    // every card that reaches Success carries lwBarcodeUsed false.
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }

                // ステータス取得後にバーコード画像を取得.
                // バーコード画像がとれない商品のクーポンは表示しない
                val couponBarcodeCard = getCouponBarcodeCard(
                    data = weekly,
                    status = couponStatus,
                )
                // Null means the status lacked code or barcode, or the image could not be
                // generated.
                if (couponBarcodeCard == null) {
                    updateErrorUiState(
                        loadStartedAt = loadStartedAt,
                        uiState = UiState.PartialCouponError(barcodeError),
                        errorCode = null,
                    )
                    return@launch
                }
                // This value becomes the map element; coupon.title comes from the fetched coupon
                // rather than the weekly content and is kept only for the analytics label.
                UiState.Success.Coupon(
                    couponBarcodeCard = couponBarcodeCard,
                    logCouponName = coupon.title,
                )
            }

            // クーポンデータが空の場合のリターン
            if (uis.isEmpty()) {
                // Reached only when weeklyContents is null or empty, because any failing coupon
                // has already returned; errorInfo is null here, so no server-provided message is
                // shown.
                updateErrorUiState(
                    loadStartedAt = loadStartedAt,
                    uiState = UiState.PartialCouponError(errorInfo = null),
                    errorCode = null,
                )
                return@launch
            }

            // A stored message of null gives DefaultText. Enable "1" with text gives CustomText,
            // and enable "1" with null text falls back to DefaultText. Any other enable value,
            // such as "0", gives Empty.
            val lwBarcodeUsedMessage = appPreferences.getLwBarcodeMessage().let {
                when {
                    it == null -> LwBarcodeUsedMessage.DefaultText

                    it.enable == "1" -> it.text
                        ?.let { LwBarcodeUsedMessage.CustomText(it) }
                        ?: LwBarcodeUsedMessage.DefaultText

                    else -> LwBarcodeUsedMessage.Empty
                }
            }

            //uiStateをセット
            UiState.Success(
                couponList = uis,
                lwBarcodeUsedMessage = lwBarcodeUsedMessage,
            ).also {
                LogUtil.d(it.toString())
                // The success path sets the state at once with no pull-refresh wait; only
                // updateErrorUiState pads to API_REFRESH_DURATION.
                mutableUiState.value = it
            }

            // The screen view is sent after the state is set, so fillScreenViewParams sees the
            // Success list; error paths send it inside updateErrorUiState whether or not this is a
            // pull refresh.
            if (!isPullRefresh) {
                // プルリフレッシュ時にはログを送信しない
                analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
                    fillScreenViewParams(this)
                }
                analyticsManager.sendLastAccessedDTime()
            }
        }
    }

    /**
     * The screen view names the shown coupons: their ids and their names, each joined with "," and
     * kept within 500 characters.
     */
    private fun fillScreenViewParams(params: FirebaseAnalyticsEventParams) {
        params.screenName = PONTA_BARCODE_SCREEN

        // Ids come from weeklyContents, meaning every coupon passed in, while the label below
        // comes from the shown Success list; on an error screen the ids are filled but the label
        // is empty.
        val couponIds = (weeklyContents ?: emptyList()).map { it.couponId.toString() }
        var contentId = ""
        // Example: ids 101, 202 and 303 give "101,202,303" (11 characters). The first id that
        // would push the total past 500 stops the loop, so it and every later id are dropped and
        // the result never ends with a partial id.
        for ((index, couponId) in couponIds.withIndex()) {
            // An id is added only while the total, with its separating comma, stays within 500.
            if (couponId.length + contentId.length + (if (index > 0) 1 else 0) > 500) {
                break
            }
            contentId = if (index == 0) couponId else "$contentId,$couponId"
        }
        params.contentId = contentId

        val state = uiState.value
        val couponList = if (state is UiState.Success) state.couponList else emptyList()
        // Unlike contentId, this cuts at exactly 500 characters, so the last name may be
        // truncated.
        params.contentLabel = couponList
            .map { it.logCouponName }
            .joinToString(",")
            .take(500)
    }

    /**
     * バーコードエラーメッセージを取得し、必要な加工を実行
     * 以下の場合、表示しない（null）を応答する
     *   1. 取得に失敗した場合
     *   2. `enable` が `true` でない場合
     *   3. `title` が空文字の場合
     *   4. 空白行を除いた本文が空の場合
     */
    private suspend fun getBarcodeError(): UiState.PartialCouponError.ErrorInfo? {
        // Only empty strings are removed from the text, so a line of spaces is kept. Example:
        // ["a", "", "b"] becomes ["a", "b"], while [""] becomes empty and the whole result is
        // null.
        return barcodeErrorRepository
            .getBarcodeError()
            // Api取得結果からデータを取得
            .let { result ->
                when (result) {
                    is ApiResult.Success -> result.data
                    else -> null
                }
            }
            ?.takeIf { data ->
                // 有効無効判定
                data.enable && data.title.isNotEmpty()
            }
            ?.let { data ->
                // 本文の空白行は削除
                data.text
                    .filter(String::isNotEmpty)
                    .takeIf { it.isNotEmpty() }
                    ?.let { textContents ->
                        // 有効な場合
                        UiState.PartialCouponError.ErrorInfo(
                            // タイトル設定
                            title = data.title,
                            textContents = textContents,
                        )
                    }
            }
    }

    /**
     * クーポンバーコード利用のUiStateを生成する
     */
    private suspend fun getCouponBarcodeCard(
        data : CouponComponent.WeeklyContent,
        status: CouponStatus
    ): CouponBarcodeCard? {
        // The image is encoded from status.code while the card's text comes from status.barcode;
        // these are two separate fields, and both must be present.
        val couponBarcodeImage = status.code?.let { generateCouponBarcode(it) }
        val barcodeText = status.barcode

        return if (couponBarcodeImage == null || barcodeText == null) {
            // バーコード画像、もしくはバーコード文字列が取得できない場合nullを返却
            null
        } else {
            // Display image, name and discount type come from the weekly content passed in, not
            // from the fetched coupon.
            CouponBarcodeCard(
                couponId = data.couponId,
                couponImageUrlForBarcode = data.couponDisplayImg,
                couponTitleForBarcode = data.couponDisplayName,
                couponBarcodeImagePath = couponBarcodeImage,
                couponDiscountType = data.toLawsonDiscountType(),
                couponBarcodeText = barcodeText,
                lwBarcodeUsed = status.lwBarcodeUsed
            )
        }
    }

    /**
     * クーポンバーコードの生成
     */
    private suspend fun generateCouponBarcode(text: String): String? = try {
        // Any failure other than cancellation becomes null, so the coupon falls through to the partial error instead
        // of crashing the load.
        barcodeRepository.getBarcode(
            content = text,
            format = BarcodeFormat.ITF,
            width = BARCODE_WIDTH,
            height = BARCODE_HEIGHT,
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancelling loadJob stops the load instead of turning into a missing
        // barcode.
        throw e
    } catch (e: Exception) {
        null
    }

    /**
     * Pontaカード情報とバーコードの読込
     */
    private suspend fun loadPontaBarcode(loadStartedAt: Long?) {
        // Only a state without barcodeMessage needs an image; every state from getPontaCardInfo
        // that carries a message is shown as it is.
        var data = getPontaCardInfo()
        if (data.barcodeMessage == null) {
            data = try {
                // A null card number makes generateCodabarBarcode return null, which is turned
                // into an exception so it takes the same failure branch as a writer error.
                val barcodeImagePath = generateCodabarBarcode(data.cardNumber) ?: throw IllegalStateException()
                data.copy(
                    barcodeImagePath = barcodeImagePath,
                    impressionType = PontaCardAnalytics.ImpressionType.SUCCESS,
                )
            } catch (e: CancellationException) {
                // Rethrown for the same reason, so that cancellation from loadPontaCard
                // propagates.
                throw e
            } catch (e: Exception) {
                // On failure the card number is cleared, and canReload false also skips the
                // pull-refresh wait below.
                data.copy(
                    cardNumber = null,
                    barcodeMessage = application.getString(R.string.ponta_card_generate_barcode_failed),
                    barcodeErrorCode = null,
                    canReload = false,
                    impressionType = PontaCardAnalytics.ImpressionType.CREATE_BARCODE_FAILED,
                )
            }
        }

        // Example: a refresh started at 1,000 ms whose result is ready at 4,000 ms waits 7,000 ms
        // more; a result ready at 12,000 ms gives a negative delay and is shown at once.
        if (data.canReload && loadStartedAt != null) {
            val timeMills = System.currentTimeMillis() - loadStartedAt
            val delayTime = API_REFRESH_DURATION - timeMills
            if (delayTime > 0L) {
                // プルリフレッシュから10秒以内に処理が終わった場合
                // 取得結果に関わらず、10秒経過するまで待機する
                delay(delayTime)
            }
        }

        // A null impressionType sends nothing; the image step above sets SUCCESS or
        // CREATE_BARCODE_FAILED for the case that getPontaCardInfo left without one.
        data.impressionType?.let {
            pontaCardAnalytics.trackImpression(
                screenName = PONTA_BARCODE_SCREEN,
                impressionType = it,
                barcodeCode = data.barcodeErrorCode,
            )
        }
        // Written last, after any wait, so the Loading state set by loadPontaCard stays until the
        // full result is ready.
        _pontaCardState.value = data
    }

    /**
     * Pontaカード番号のバーコード画像の生成
     */
    @Throws(WriterException::class, NoSuchAlgorithmException::class)
    private suspend fun generateCodabarBarcode(text: String?): String? {
        text ?: return null
        val metrics = application.resources.displayMetrics
        // densityDpi counts dots per inch, and dividing by 2.54 gives dots per centimetre, so the
        // target is about 6 cm by 1 cm. Example: 420 dpi gives about 165.4 per cm and a size of
        // 992 by 165.
        val densityDpiPerCm = metrics.densityDpi / 2.54f
        val size = Point(
            (6.0f * densityDpiPerCm).toInt(),
            (1.0f * densityDpiPerCm).toInt(),
        )
        // The text is encoded here only to count its modules; the image itself comes from
        // barcodeRepository.
        val encoded = CodaBarWriter().run { encode(text) }

        val digit = encoded.size
        // Integer division picks the largest whole number of pixels per module that fits in the
        // target width, so every module is equally wide. Example: 100 modules in 992 pixels gives
        // 9 pixels each and a width of 900.
        val multi = size.x / digit
        val width = digit * multi

        return barcodeRepository.getBarcode(
            content = text,
            format = BarcodeFormat.CODABAR,
            width = width,
            height = size.y,
        )
    }

    /**
     * Ponta状態判定
     */
    private suspend fun getPontaCardInfo(): CouponBarcodePontaCardUiState.Loaded {
        /**
         * 判定フロー
         * 1. スマパ!ログイン状況判定
         * 2. ponta連携状況判定
         * 3. ponta連携状況に応じてエラーメッセージとバーコードを表示
         */
        // スマパ!ログインチェック
        if (loginManager.isLoggedOut()) {
            // The login check comes first, so a logged-out user gets this message without any
            // wallet request.
            return CouponBarcodePontaCardUiState.Loaded(
                barcodeMessage = application.getString(R.string.ponta_card_needs_login),
            )
        }

        // Without a VTKT cookie the inquiry is skipped and treated as NotLogin, which is neither
        // Legal nor Success, so no point value is shown.
        val walletInquiry = if (cookieManager.getVtkt() == null) {
            // VTKT未取得
            WalletInquiryResult.NotLogin
        } else {
            walletManager.getWalletInquiry("")
        }

        // A Legal result ends the flow before the barcode result is read.
        if (walletInquiry is WalletInquiryResult.Legal) {
            return CouponBarcodePontaCardUiState.Loaded(
                barcodeMessage = application.getString(R.string.ponta_card_legal),
                impressionType = PontaCardAnalytics.ImpressionType.LEGAL,
            )
        }

        // The point is kept only for a Success inquiry with pontaLink true; every other case,
        // including NotLogin, leaves it null.
        val pontaPoint = if (walletInquiry is WalletInquiryResult.Success && walletInquiry.pontaLink) {
            walletInquiry.pontaPoint
        } else {
            null
        }

        // The card number and display flags come from walletManager.barcodeResult, not from the
        // inquiry above.
        val barcode = walletManager.barcodeResult
        return when (barcode) {
            is ApiResult.Success -> {
                // 1. スマパ!ログイン済　2. ponta連携済  3. ponta会員番号のバーコード表示可
                val kwfgAllow = barcode.data.pontaRelation && barcode.data.isBarcodeDisplay
                // There are three cases. Relation plus display allowed gives null and keeps the
                // card number. Relation without display gives NOT_DISPLAY. No relation gives
                // NOT_CONNECTED regardless of the display flag.
                val impressionType = when {
                    kwfgAllow -> null
                    barcode.data.pontaRelation -> PontaCardAnalytics.ImpressionType.NOT_DISPLAY
                    else -> PontaCardAnalytics.ImpressionType.NOT_CONNECTED
                }
                CouponBarcodePontaCardUiState.Loaded(
                    point = pontaPoint,
                    cardNumber = if (impressionType == null) barcode.data.pontaId else null,
                    barcodeMessage = when (impressionType) {
                        // ポンタカード未所持
                        PontaCardAnalytics.ImpressionType.NOT_CONNECTED -> {
                            application.getString(R.string.ponta_card_needs_relation)
                        }

                        // ポンタ会員番号バーコード非表示
                        PontaCardAnalytics.ImpressionType.NOT_DISPLAY -> {
                            application.getString(R.string.ponta_card_cannot_display)
                        }

                        else -> null
                    },
                    // 未連携、非表示以外の時にはインプレッション送信しない
                    impressionType = impressionType,
                )
            }

            is ApiResult.Error -> {
                // The error code is the request URL for InvalidRequest, the status code for
                // InvalidStatus, and "999" otherwise; canReload false means a pull refresh shows
                // this at once.
                CouponBarcodePontaCardUiState.Loaded(
                    point = pontaPoint,
                    barcodeMessage = application.getString(R.string.ponta_card_error),
                    barcodeErrorCode = when (val exception = barcode.exception) {
                        is SmartpassApiException.InvalidRequest -> exception.url
                        is SmartpassApiException.InvalidStatus -> exception.code.toString()
                        else -> "999"
                    },
                    canReload = false,
                    impressionType = PontaCardAnalytics.ImpressionType.NETWORK_FAILED,
                )
            }

            else -> {
                // Any other kind of result is shown as the same network failure with the fixed
                // code.
                CouponBarcodePontaCardUiState.Loaded(
                    point = pontaPoint,
                    barcodeMessage = application.getString(R.string.ponta_card_error),
                    barcodeErrorCode = "999",
                    canReload = false,
                    impressionType = PontaCardAnalytics.ImpressionType.NETWORK_FAILED,
                )
            }
        }
    }

    /**
     * Ponta部分再取得
     */
    fun loadPontaCard(
        isPullRefresh: Boolean,
    ) {
        // Taken at the call and measured against API_REFRESH_DURATION in loadPontaBarcode once the
        // result is built.
        val loadStartedAt = if (isPullRefresh) {
            System.currentTimeMillis()
        } else {
            null
        }

        // 前回の読込処理をキャンセル
        pontaCardJob?.cancel()
        pontaCardJob = null

        // Loading is set inside the new job before any request, so the section shows Loading on
        // every reload, pull refresh included.
        pontaCardJob = viewModelScope.launch {
            // API開始時リセット
            _pontaCardState.value = CouponBarcodePontaCardUiState.Loading

            // バーコード更新
            loadPontaBarcode(loadStartedAt)
        }
    }

    /**
     * 画面エラー表示時の表示とログ送信処理
     */
    private suspend fun updateErrorUiState(
        loadStartedAt: Long?,
        uiState: UiState,
        errorCode: String?,
    ) {
        // Same 10-second floor as in loadPontaBarcode, applied to every coupon error, whether it
        // came from a failed request or a failed condition.
        if (loadStartedAt != null) {
            val timeMills = System.currentTimeMillis() - loadStartedAt
            val delayTime = API_REFRESH_DURATION - timeMills
            if (delayTime > 0L) {
                // プルリフレッシュから10秒以内に処理が終わった場合
                // 取得結果に関わらず、10秒経過するまで待機する
                delay(delayTime)
            }
        }
        // Set before the screen view, so fillScreenViewParams reads this error state and sends an
        // empty contentLabel.
        mutableUiState.value = uiState

        // Unlike the success path in load, the screen view and the last-access update are sent
        // here even on pull refresh.
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
            fillScreenViewParams(this)
        }

        // 最終アクセス日更新送信
        analyticsManager.sendLastAccessedDTime()

        // ステータスエラーを含むエラー画面表示時のログ送信
        analyticsComponent.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Impression,
            CouponSelectClick(uiState, errorCode, 1),
        )
    }

    /**
     * クーポンバーコード取得結果用のWrapperクラス
     */
    @Stable
    data class DialogState(val coupon: UiState.Success.Coupon)

    sealed class UiEvent {
        data object OpenAuPay : UiEvent()
    }

    /**
     * Initial until the first load and Loading during a normal load. FetchAPIError has isLoading
     * true during a pull refresh and false after a request failure that is not a status error.
     * PartialCouponError covers any coupon that fails a check, and Success appears only when every
     * coupon passed.
     */
    sealed interface UiState {
        data class FetchAPIError(val isLoading: Boolean = false) : UiState

        data object Initial : UiState

        data object Loading : UiState

        /**
         * errorInfo is null when getBarcodeError returned nothing or when there were no coupons at
         * all.
         */
        data class PartialCouponError(val errorInfo: ErrorInfo? = null) : UiState {
            data class ErrorInfo(
                val title: String,
                val textContents: List<String>,
            )
        }

        data class Success(
            val couponList: List<Coupon>,
            val lwBarcodeUsedMessage: LwBarcodeUsedMessage,
        ) : UiState {
            /**
             * logCouponName is used only to build the analytics contentLabel.
             */
            data class Coupon(
                val couponBarcodeCard: CouponBarcodeCard,
                val logCouponName: String?,
            )
        }
    }

    /**
     * API_REFRESH_DURATION is the 10,000 ms floor between the start of a pull refresh and showing
     * a coupon error or a reloadable card result.
     */
    companion object {
        // クーポン取得APIとポンタAPIの最短待機時間（ミリ秒）
        private const val API_REFRESH_DURATION = 10_000L

        /**
         * The screen name used for both the screen view and the card impressions.
         */
        private const val PONTA_BARCODE_SCREEN = "バーコード利用画面"

        /**
         * Fixed pixel size passed for every coupon's ITF image, independent of screen density,
         * unlike the card barcode, which is sized from densityDpi.
         */
        const val BARCODE_WIDTH = 140
        const val BARCODE_HEIGHT = 31
    }
}
