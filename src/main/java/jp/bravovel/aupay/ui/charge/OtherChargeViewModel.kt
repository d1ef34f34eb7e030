/*
 * Backs the other-charge screen by turning link taps into one-shot LiveEvents that the view
 * observes, and by building redirect parameters for WebView targets from status values stored
 * through AuPayInfoInquiryComponent. start() raises the progress indicator and asks the view to
 * load its page. handleUrl() then matches a tapped URL against scheme fragments and emits the
 * matching click event. The card and smart-loan link methods first call their repository on
 * Dispatchers.Default, check the response's magiItem, reset RetryHelper, and emit
 * startWebViewActivityEvent. The card flow stores the returned user and credit statuses before
 * reading them back into its RedirectInfo, so that order must be kept.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.RedirectInfo
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.SmartLoanInquiryRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.data.source.remote.api.response.SmartLoanContractStatusCode
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.extension.valueOfCreditCardContractStatus
import jp.bravovel.aupay.util.extension.valueOfCreditCardStatus
import jp.bravovel.aupay.util.extension.valueOfJbankStatus
import jp.bravovel.aupay.util.extension.getValueOfPontaLink
import jp.bravovel.aupay.util.extension.isPositiveNumber
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * その他チャージ画面のViewModel
 */
class OtherChargeViewModel(
    private val auPayInfoInquiryRepository: AuPayInfoInquiryRepository,
    private val smartLoanInfoRepository: SmartLoanInquiryRepository
) : ViewModel() {

    /**
     * ローディング表示を切り替える
     */
    var setProgressIndicatorEvent = LiveEvent<Boolean>()

    /**
     * スマートローンリンクを画面で開く
     */
    val onClickSmartLoanEvent = LiveEvent<String>()

    /**
     * auPAYカード関連リンクを画面で開く
     */
    val onClickAuPayCardEvent = LiveEvent<String>()

    /**
     * ローソン銀行関連リンクを画面で開く
     */
    val onClickLawsonBankEvent = LiveEvent<String>()

    /**
     * セブン銀行関連リンクを画面で開く
     */
    val onClickSevenBankEvent = LiveEvent<String>()

    /**
     * POSA関連リンクを画面で開く
     */
    val onClickPosaCardEvent = LiveEvent<Boolean>()

    /**
     * その他リンクを画面で開く
     */
    val onClickOtherEvent = LiveEvent<String>()

    /**
     * 外部ブラウザ起動
     */
    val transitionBrowserLinkEvent = LiveEvent<String>()

    /**
     * エラー受信時のレイアウトを設定するためのLiveEvent
     */
    val setLayoutOnReceivedErrorEvent = LiveEvent<Boolean>()

    /**
     * WebviewActivityを開く
     */
    val startWebViewActivityEvent = LiveEvent<String>()

    /**
     * URL読み込み開始する
     */
    val startLoadingUrlEvent = LiveEvent<Boolean>()

    /**
     * VTKTをリフレッシュ
     */
    val isNeedRefreshVtktEvent = LiveEvent<RetryHelper.APIType>()

    /**
     * ユーザーをログアウトさせる必要がある場合、Actionを呼出ためのLiveEvent
     */
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()

    /**
     * 渡されたRedirectInfo, スマートローンのURLを使ってスマートローンWebviewへの遷移
     */
    private fun transitionSmartLoanWebView(redirectInfo: RedirectInfo, targetUrl: String) {
        // The redirect target sent to the view is whatever setRedirectParameter builds from the
        // RedirectInfo and the tapped URL, not the raw URL.
        val parameter = redirectInfo.setRedirectParameter(targetUrl = targetUrl)

        // The indicator is hidden only after the WebView event is emitted, so every smart-loan
        // path that ends here also hides it.
        startWebViewActivityEvent.call(parameter)
        setProgressIndicatorEvent.call(false)
    }

    /**
     * スマートローン情報問い合わせ参照のためのRedirectInfoのcreate
     */
    private fun createRedirectInfoForSmartLoan(smartLoanContractStatus: SmartLoanContractStatusCode?): RedirectInfo {
        // Each value is read through a new AuPayInfoInquiryComponent instance, and no credit-card
        // fields are set. The contract status is null whenever the inquiry failed or returned no
        // HTTP success.
        return RedirectInfo(
            userType = AuPayInfoInquiryComponent().loadChargeUserType(),
            jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
            pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString().getValueOfPontaLink(),
            smartLoanContractStatusCode = smartLoanContractStatus
        )
    }

    /**
     * ローディング表示を開始し、URLの読み込みを開始する
     */
    private fun onLoad() {
        Timber.d("onLoad()")

        // The indicator event is raised inside a launched coroutine while startLoadingUrl below
        // runs synchronously, so the load event is not guaranteed to come after the indicator
        // event.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                setProgressIndicatorEvent.call(true)
            }
        }
        startLoadingUrl()
    }

    /**
     * クレジットカードの状態を保存する
     */
    private fun saveChargeCreditItem(creditItem: AuPayInfoInquiryModel.CreditItem) {
        // The status is saved only when it passes isPositiveNumber, so it is safe to parse. For
        // null or any value failing that check, the previously stored credit card status is left
        // as it was.
        if (creditItem.creditCardStatus?.isPositiveNumber() == true) {
            AuPayInfoInquiryComponent().saveCreditCardStatus(Integer.parseInt(creditItem.creditCardStatus))
        }
    }

    /**
     * auPAYカードの会員状態をストアする
     */
    private fun saveChargeUserItem(userItem: AuPayInfoInquiryModel.UserItem) {
        // Unlike the credit status, this value is always overwritten. For example, "2" stores 2,
        // while null or a value failing isPositiveNumber stores -1.
        AuPayInfoInquiryComponent().saveCreditCardContractStatus(
            if (userItem.creditCardContractStatus?.isPositiveNumber() == true) {
                Integer.parseInt(userItem.creditCardContractStatus)
            } else {
                -1
            }
        )
    }

    /**
     * WebViewのサイトをロードを開始
     */
    private fun startLoadingUrl() {
        Timber.d("startLoadingUrl()")
        // Only signals the view; the page load itself happens in the observer.
        startLoadingUrlEvent.call(true)
    }

    /**
     * ウェブビューを画面で開く
     */
    private fun startWebView(targetUrl: String) {
        startWebViewActivityEvent.call(targetUrl)
    }

    /**
     * リンクをハンドリングし、後続の処理を行う
     */
    fun handleUrl(url: String?, targetUrl: String): Boolean {
        // A null url falls through to false. Checks run in the order written and the first
        // fragment found wins, so a URL containing two scheme fragments goes to the earlier
        // branch. The URL tested is only used for matching; targetUrl is what each event forwards,
        // except the POSA event, which carries true.
        url?.let {
            Timber.d("handleUrl()")
            when {
                url.contains(SchemeType.SMART_LOAN.schemeUrl) -> {
                    onClickSmartLoanEvent.call(targetUrl)
                    return true
                }
                url.contains(SchemeType.AU_PAY_CARD.schemeUrl) -> {
                    onClickAuPayCardEvent.call(targetUrl)
                    return true
                }
                url.contains(SchemeType.LAWSON_BANK.schemeUrl) -> {
                    onClickLawsonBankEvent.call(targetUrl)
                    return true
                }
                url.contains(SchemeType.SEVEN_BANK.schemeUrl) -> {
                    onClickSevenBankEvent.call(targetUrl)
                    return true
                }
                url.contains(SchemeType.POSA.schemeUrl) -> {
                    onClickPosaCardEvent.call(true)
                    return true
                }
                url.contains(SchemeType.WEB_VIEW.schemeUrl) -> {
                    onClickOtherEvent.call(targetUrl)
                    return true
                }
                url.contains(SchemeType.BROWSER.schemeUrl) -> {
                    transitionBrowserLinkEvent.call(targetUrl)
                    return true
                }
            }
        }
        // Reached for a null url or when no scheme fragment matches, reporting the URL as not
        // handled.
        return false
    }

    /**
     * auPAYカードリンクを画面で開く(Request API AuPayInfoInquiry)
     */
    @SuppressLint("BinaryOperationInTimber")
    fun openAuPayCardLink(targetUrl: String) {
        Timber.d("openAuPayCardLink()")

        // With an invalid token, the method requests logout and returns before any request is made
        // or the indicator is shown.
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        viewModelScope.launch {
            runCatching {
                setProgressIndicatorEvent.call(true)

                withContext(Dispatchers.Default) {
                    // Only the user and credit parts are requested (their flags true). The other
                    // flags are false, toyotaId and the coupon flag are null, and secHash comes
                    // from ConcealmentComponent.
                    auPayInfoInquiryRepository.auPayInfoInquiry(
                        resume = true,
                        auPayInfoInquiryRequest = AuPayInfoInquiryRequest(
                            getUserFlg = true.requestParameterToString(),
                            getCampaignFlg = false.requestParameterToString(),
                            getStaticFlg = false.requestParameterToString(),
                            getAppControlFlg = false.requestParameterToString(),
                            getQrCodeFlg = false.requestParameterToString(),
                            secHash = ConcealmentComponent.getConcealment(),
                            getPointFlg = false.requestParameterToString(),
                            getCreditFlg = true.requestParameterToString(),
                            getJbankFlg = false.requestParameterToString(),
                            toyotaId = null,
                            getPaySdkLogicalCouponFlg = null,
                            getGachaBannerFlg = false.requestParameterToString()
                        )
                    )
                }
            }.onSuccess { dto ->
                Timber.d("onSuccess $dto")

                // When magiItem is null, the HTTP and error checks are skipped and the response is
                // processed normally.
                dto.magiItem?.let {
                    // Without an HTTP success, nothing from the response is saved, and the WebView
                    // opens with already stored values, lacking credit-card fields.
                    if (!it.isHttpResponseSuccess) {
                        // ウェブビューへの遷移 (保存済みの情報で作ったRedirectInfo)
                        startWebView(
                            targetUrl = RedirectInfo(
                                userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                                jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                                pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString().getValueOfPontaLink()
                            ).setRedirectParameter(targetUrl)
                        )
                        setProgressIndicatorEvent.call(false)
                        RetryHelper.resetRetry()
                        return@onSuccess
                    } else {
                        // A false result ends processing here; the listener may instead raise the
                        // VTKT refresh event for AU_PAY_INFO or the logout event. On this path the
                        // indicator is not hidden and the retry state is not reset.
                        if (!MagiHelper.validateErrorFromMagiItemResponse(it, object : MagiHelper.OnMagiErrorListener {
                                override fun onRefreshToken() {
                                    isNeedRefreshVtktEvent.call(RetryHelper.APIType.AU_PAY_INFO)
                                }

                                override fun onForceLogout() {
                                    isNeedForceLogoutEvent.call(true)
                                }
                            })
                        ) {
                            return@onSuccess
                        }
                    }
                }
                // Reached once magiItem is absent or has passed validation.
                RetryHelper.resetRetry()

                // Saving must happen before the RedirectInfo below, because that RedirectInfo
                // reads these statuses back from the component.
                dto.userItem?.let { userItem ->
                    saveChargeUserItem(userItem)
                }
                dto.creditItem?.let { creditItem ->
                    saveChargeCreditItem(creditItem)
                }

                // Only this successful path and openOtherLink include the credit card and contract
                // statuses in the redirect.
                startWebView(
                    RedirectInfo(
                        userType = AuPayInfoInquiryComponent().loadChargeUserType(
                        ),
                        creditCardStatus = AuPayInfoInquiryComponent().loadCreditCardStatus().valueOfCreditCardStatus,
                        creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus()
                            .valueOfCreditCardContractStatus,
                        jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                        pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString().getValueOfPontaLink()
                    ).setRedirectParameter(targetUrl = targetUrl)
                )


                setProgressIndicatorEvent.call(false)
            }.onFailure { exception ->
                Timber.d("onFailure $exception")
                // The logout decision is made from the exception's localized message; when it
                // applies, the coroutine ends without opening the WebView or hiding the indicator.
                if (ApiHelper.shouldLogoutForApiStatus(exception.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                    return@launch
                }

                // Same fallback as the non-HTTP-success branch: stored values without credit-card
                // fields.
                startWebView(
                    RedirectInfo(
                        userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                        jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                        pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString().getValueOfPontaLink()
                    ).setRedirectParameter(targetUrl)
                )
                setProgressIndicatorEvent.call(false)
                // Retry state is reset on this failure path too, so every path that opens the
                // WebView resets it.
                RetryHelper.resetRetry()
            }
        }
    }

    /**
     * その他リンクを画面で開く
     */
    fun openOtherLink(targetUrl: String) {
        Timber.d("openOtherLink()")

        // No token check and no network call here. Everything runs on Main from stored values, and
        // a failure inside is captured by runCatching without further handling.
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.Main) {
                    setProgressIndicatorEvent.call(true)

                    val redirectInfo = RedirectInfo(
                        userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                        creditCardStatus = AuPayInfoInquiryComponent().loadCreditCardStatus().valueOfCreditCardStatus,
                        creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus()
                            .valueOfCreditCardContractStatus,
                        jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                        pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString().getValueOfPontaLink()
                    )

                    val parameter = redirectInfo.setRedirectParameter(targetUrl = targetUrl)

                    startWebViewActivityEvent.call(parameter)
                    // The indicator is shown and hidden within the same block, right around
                    // emitting the WebView event.
                    setProgressIndicatorEvent.call(false)
                }
            }

        }
    }

    /**
     * スマートローンリンクを画面で開く
     */
    fun openSmartLoanLink(targetUrl: String) {
        Timber.d("openSmartLoanLink()")

        // Same token guard as the card flow: logout is requested and no request or indicator
        // follows.
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        viewModelScope.launch {
            // Here the indicator is shown before runCatching, whereas the card flow shows it
            // inside runCatching.
            setProgressIndicatorEvent.call(true)

            runCatching {
                withContext(Dispatchers.Default) {
                    smartLoanInfoRepository.smartLoanInquiry(resume = true)
                }
            }.onSuccess { dto ->
                Timber.d("onSuccess　$dto")

                // A null magiItem again skips straight to the success path below.
                dto.magiItem?.let {
                    // Without an HTTP success, the contract status is passed as null and the
                    // response body is ignored.
                    if (!it.isHttpResponseSuccess) {
                        // ウェブビューへの遷移 (保存済みの情報で作ったRedirectInfo)
                        transitionSmartLoanWebView(
                            redirectInfo = createRedirectInfoForSmartLoan(null),
                            targetUrl = targetUrl
                        )
                        RetryHelper.resetRetry()
                        return@onSuccess
                    } else {
                        // On a false result, processing stops without hiding the indicator. The
                        // listener may raise the refresh event, tagged SMART_LOAN so the retried
                        // call can be told apart, or the logout event.
                        if (!MagiHelper.validateErrorFromMagiItemResponse(it, object : MagiHelper.OnMagiErrorListener {
                                override fun onRefreshToken() {
                                    isNeedRefreshVtktEvent.call(RetryHelper.APIType.SMART_LOAN)
                                }

                                override fun onForceLogout() {
                                    isNeedForceLogoutEvent.call(true)
                                }
                            })
                        ) {
                            return@onSuccess
                        }
                    }
                }
                RetryHelper.resetRetry()
                // The contract status is taken from smartloanif's code. When smartloanif is null,
                // null is passed to valueOfCode.
                transitionSmartLoanWebView(
                    redirectInfo = createRedirectInfoForSmartLoan(
                        SmartLoanContractStatusCode.valueOfCode(dto.smartloanif?.smartloanCntrctStatCd)
                    ),
                    targetUrl = targetUrl
                )
            }.onFailure { exception ->
                Timber.d("onFailure $exception")

                // Same message-based logout check as the card flow; when it applies, the indicator
                // stays shown and no WebView is opened.
                if (ApiHelper.shouldLogoutForApiStatus(exception.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                    return@launch
                }

                // Any other failure still opens the smart-loan WebView, with no contract status.
                transitionSmartLoanWebView(
                    redirectInfo = createRedirectInfoForSmartLoan(null),
                    targetUrl = targetUrl
                )

                RetryHelper.resetRetry()
            }
        }
    }

    /**
     * 画面の初期処理を開始する
     */
    fun start() {
        Timber.d("start()")
        // The screen's only initial step is onLoad, which shows the indicator and requests the
        // page load.
        onLoad()
    }
}
