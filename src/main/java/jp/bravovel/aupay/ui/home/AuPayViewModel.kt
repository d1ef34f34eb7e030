/*
 * Runs the payment home screen's startup requests in a fixed order inside one coroutine: the terms
 * check when it is due, the top-screen inquiry, and optionally the auto-charge check. Each request
 * runs on Dispatchers.Default, and any step that fails stops the chain. Results are not returned
 * to the caller; they go out as LiveEvent calls the screen observes, plus the isError field. All
 * three requests share the same failure handling: a thrown error goes to onRequestFailure and a
 * response's magiItem goes to isMagiItemValid, and either can end in an error event, a
 * token-refresh request or a forced logout. The top inquiry's data is stored through the component
 * classes before anything is shown.
 */
package jp.bravovel.aupay.ui.home

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.repository.AgreementsRepository
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.AutoChargeUseInquiryRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.PpmCodeConstants
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.data.source.remote.api.request.AgreementsRequest
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The payment home screen's requests: the terms-of-use check, the top-screen inquiry (payment
 * code, balance, points, coupon, banners) and the auto-charge check. Each result goes to the
 * screen as an event.
 */
class AuPayViewModel(
    private val auPayInfoInquiryRepository: AuPayInfoInquiryRepository,
    private val agreementsRepository: AgreementsRepository,
    private val autoChargeUseInquiryRepository: AutoChargeUseInquiryRepository,
) : ViewModel() {

    /** Dialogs the home screen shows for the SDK's state. */
    enum class DialogType {
        /** The server asks for a newer SDK. */
        REQUIRED_UPDATE,

        /** The server has turned the SDK off. */
        UNAVAILABLE,
    }

    /** A failed request: which API, and the message to show (null for the common one). */
    data class ErrorData(
        val apiType: RetryHelper.APIType,
        val message: String? = null,
    )

    /** True while the screen shows an error instead of the payment code. */
    val isError = ObservableField(false)

    /**
     * Sent true when fetch starts its requests, and false when the chain stops early or just
     * before the payment code is shown; the auto-charge check runs after it is already false.
     */
    val loadingEvent = LiveEvent<Boolean>()
    /**
     * Sent true once a top inquiry has passed every check, before the balance, point, coupon,
     * banner and charge-button events.
     */
    val displayAuPayInfoEvent = LiveEvent<Boolean>()
    val showBalanceEvent = LiveEvent<Int>()
    val showPointEvent = LiveEvent<Long>()
    /**
     * True when the balance item's point is zero or more; a point of -1 hides the icon while
     * showPointEvent still carries -1.
     */
    val showPontaPointIconEvent = LiveEvent<Boolean>()
    val showCouponEvent = LiveEvent<AuPayInfoInquiryModel.CouponSetItem>()
    val showBannerEvent = LiveEvent<List<AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner>>()
    val chargeButtonEvent = LiveEvent<AuPayInfoInquiryModel.ChargeButtonItem>()

    /** The user has to agree to updated terms first (the screen opens the terms). */
    val agreementsEvent = LiveEvent<AgreementsModel>()

    /** The payment code is ready: the screen starts showing it. */
    val notificationSettlementStartEvent = LiveEvent<AuPayInfoInquiryModel>()

    /** Auto charge asks the user to confirm its settings. */
    val autoChargeAuthEvent = LiveEvent<Boolean>()
    /**
     * Sent only by showError, which also sets isError to true; the ErrorData it sends carries only
     * the API type.
     */
    val errorEvent = LiveEvent<ErrorData>()
    val forceLogoutEvent = LiveEvent<Boolean>()
    /**
     * Carries the API type whose response asked for a token refresh.
     */
    val needRefreshVtktEvent = LiveEvent<RetryHelper.APIType>()
    val showDialogEvent = LiveEvent<DialogType>()

    /**
     * Runs the home screen's requests: the terms check when it is due, then the top-screen
     * inquiry that [requestDefinition] describes, then (with [withAutoChargeCheck]) the
     * auto-charge check.
     */
    fun fetch(withAutoChargeCheck: Boolean, requestDefinition: AuPayFragment.RequestDefinition, context: Context?) {
        /**
         * The context is only logged; no request uses it.
         */
        Timber.d("fetch withAutoChargeCheck_$withAutoChargeCheck context_$context")
        /**
         * A token already judged invalid ends here with a logout event, so no request is sent and
         * loading is never shown.
         */
        if (MagiHelper.isInvalidToken()) {
            forceLogoutEvent.call(true)
            return
        }
        /**
         * The three requests run one after another in this coroutine, so the inquiry never starts
         * before the terms check has passed.
         */
        viewModelScope.launch {
            loadingEvent.call(true)
            // The terms check runs only when AgreementComponent says it is due at the current
            // time; otherwise fetch goes straight to the inquiry.
            if (AgreementComponent().shouldCheckAgreementForNextAgreementCheck(System.currentTimeMillis())) {
                if (!checkAgreements()) {
                    // Each early stop turns loading off here, because the failed step itself only
                    // sends its own error, dialog or terms event.
                    loadingEvent.call(false)
                    return@launch
                }
            }
            if (!inquireTop(requestDefinition)) {
                loadingEvent.call(false)
                return@launch
            }
            // Runs only when the caller asks for it and the stored flag is set; checkAutoCharge
            // clears that flag after a successful answer, so later fetches skip the check.
            if (withAutoChargeCheck && HomeComponent().loadShouldCheckAutoCharge()) {
                checkAutoCharge()
            }
        }
    }

    /** Cancels the requests in flight. */
    fun cancel() {
        viewModelScope.launch {
            auPayInfoInquiryRepository.cancelAuPayInfoInquiry()
            agreementsRepository.cancelAgreements()
            autoChargeUseInquiryRepository.cancelAutoChargeUseInquiry()
        }
    }

    /**
     * The handling a request's magiItem asks for; true when the request went through.
     */
    private fun isMagiItemValid(magiItem: MagiItem?, apiType: RetryHelper.APIType): Boolean {
        // A response without a magiItem counts as successful, and the caller goes on.
        magiItem ?: return true
        // An HTTP failure shows the common error for apiType and clears the retry state; no token
        // refresh or logout is tried.
        if (!magiItem.isHttpResponseSuccess) {
            showError(apiType)
            RetryHelper.resetRetry()
            return false
        }
        // Otherwise MagiHelper decides, and its result is returned unchanged; the listener turns
        // its two outcomes into a refresh event for apiType or a logout event.
        return MagiHelper.validateErrorFromMagiItemResponse(magiItem, object : MagiHelper.OnMagiErrorListener {
            override fun onRefreshToken() {
                needRefreshVtktEvent.call(apiType)
            }

            override fun onForceLogout() {
                forceLogoutEvent.call(true)
            }
        })
    }

    private fun onRequestFailure(throwable: Throwable, apiType: RetryHelper.APIType) {
        Timber.d("request $apiType failed: $throwable")
        // When ApiHelper reads the thrown message as a logout status, only a logout event is sent:
        // no error is shown and the retry state is left as it is.
        if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
            forceLogoutEvent.call(true)
            return
        }
        showError(apiType)
        RetryHelper.resetRetry()
    }

    /**
     * isError stays true until inquireTop passes its SDK status check and sets it back to false.
     */
    private fun showError(apiType: RetryHelper.APIType) {
        isError.set(true)
        errorEvent.call(ErrorData(apiType))
    }

    /**
     * The terms check; false stops the home screen's requests (the user must agree first, or the
     * check failed).
     */
    private suspend fun checkAgreements(): Boolean {
        // The request runs on Dispatchers.Default; anything it throws ends up in the getOrElse
        // branch below.
        val result = runCatching {
            withContext(Dispatchers.Default) {
                agreementsRepository.agreements(true, AgreementsRequest())
            }
        }
        val model = result.getOrElse {
            onRequestFailure(it, RetryHelper.APIType.AGREEMENTS)
            // A thrown request records the next check date with false; the magiItem exit and the
            // unagreed-terms exit below record no date.
            AgreementComponent().saveNextAgreementCheckDate(false)
            return false
        }
        if (!isMagiItemValid(model.magiItem, RetryHelper.APIType.AGREEMENTS)) {
            return false
        }
        // The agreement info is stored even when some terms are still unagreed, before the event
        // that opens the terms.
        AgreementComponent().saveAgreementInfo(model)
        if (hasUnagreedTerms(model)) {
            agreementsEvent.call(model)
            return false
        }
        // Only a fully agreed answer records the next check date with true and lets fetch
        // continue.
        AgreementComponent().saveNextAgreementCheckDate(true)
        return true
    }

    /** True when a term the user's kind must agree to is not agreed in its latest version. */
    private fun hasUnagreedTerms(model: AgreementsModel): Boolean {
        // Reads the stored user type. save writes it after a top inquiry, and fetch runs this
        // check before its own inquiry, so the value comes from an earlier inquiry. Any type other
        // than the au user type gets the open/UQ list.
        val terms = if (AuPayInfoInquiryComponent().loadUserType() == UserType.AU_USER.type) {
            PpmCodeConstants.getAuUserTerms()
        } else {
            PpmCodeConstants.getOpenUserOrUqUserTerms()
        }
        // Null agreements count as none and give false, and a term outside the user's list never
        // counts even when unagreed. Example: term A is agreed, term B is not, and the list holds
        // only A, so the result is false.
        return model.agreements.orEmpty().any {
            it.kiyakuCode in terms && it.agreementStatus != AgreementComponent.AGREED_STATUS
        }
    }

    /** The top-screen inquiry; false when it failed. */
    private suspend fun inquireTop(requestDefinition: AuPayFragment.RequestDefinition): Boolean {
        val result = runCatching {
            withContext(Dispatchers.Default) {
                // The request is built from the fragment's RequestDefinition, so the screen
                // decides what the inquiry asks for.
                auPayInfoInquiryRepository.auPayInfoInquiry(true, requestDefinition.createRequest())
            }
        }
        val model = result.getOrElse {
            onRequestFailure(it, RetryHelper.APIType.TOP)
            return false
        }
        if (!isMagiItemValid(model.magiItem, RetryHelper.APIType.TOP)) {
            return false
        }
        // The retry state is cleared as soon as the magiItem passes, before resultsSuccess is
        // read.
        RetryHelper.resetRetry()
        // A response that went through but does not report success shows the TOP error and stores
        // nothing.
        if (!model.resultsSuccess) {
            showError(RetryHelper.APIType.TOP)
            return false
        }
        // The data is stored before the SDK status check, so it is kept even when a dialog then
        // stops the screen.
        save(model)
        // An sdkStatus of "2" opens the update dialog and "9" opens the unavailable one, and each
        // is also sent to the host app; any other value, or a missing appControlItem, goes on to
        // show the data.
        when (model.appControlItem?.sdkStatus) {
            SDK_STATUS_REQUIRED_UPDATE -> {
                showDialogEvent.call(DialogType.REQUIRED_UPDATE)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUIRED_UPDATE_SDK)
                return false
            }
            SDK_STATUS_UNAVAILABLE -> {
                showDialogEvent.call(DialogType.UNAVAILABLE)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_UNAVAILABLE_SDK)
                return false
            }
        }
        // An error left by an earlier failed fetch is cleared only once the inquiry is known to be
        // usable.
        isError.set(false)
        displayAuPayInfoEvent.call(true)
        model.balanceItem?.let {
            showBalanceEvent.call(it.displayBalance)
            if (HomeComponent().shouldShowPoint()) {
                showPontaPointIconEvent.call(it.point >= 0)
                showPointEvent.call(it.point)
            }
        }
        // The coupon is sent only when the options allow it and the response has one; the banner
        // and charge button have no such switch.
        if (HomeComponent().shouldShowCoupon()) {
            model.couponSetItem?.let { showCouponEvent.call(it) }
        }
        model.campaignBannerItem?.let { showBannerEvent.call(it.campaignBannerList) }
        model.chargeButtonItem?.let { chargeButtonEvent.call(it) }
        // Without a one-time code the screen gets the TOP error after the other parts have already
        // been shown, and fetch stops before the auto-charge check.
        if (model.onetimeCodeItem != null) {
            // Loading ends first: the code screen stops its running code when loading ends.
            loadingEvent.call(false)
            notificationSettlementStartEvent.call(model)
        } else {
            showError(RetryHelper.APIType.TOP)
            return false
        }
        return true
    }

    /** Keeps what the inquiry returned where the SDK's screens read it. */
    private fun save(model: AuPayInfoInquiryModel) {
        // Each value below is saved only when it is present, so an absent one makes no save call;
        // creditCardContractStatus is the one exception.
        val component = AuPayInfoInquiryComponent()
        val home = HomeComponent()
        model.userItem?.let {
            it.userType?.let(component::saveUserType)
            it.userStatusCode?.let(component::saveUserStatusCode)
            it.aliasAuid?.let(component::saveAliasAuid)
            // A chargeUserType that is not a number, such as "x", is skipped just like a missing
            // one.
            it.chargeUserType?.toIntOrNull()?.let(component::saveChargeUserType)
            // This value is saved whenever userItem exists: null or non-numeric text becomes -1,
            // while "1" becomes 1.
            component.saveCreditCardContractStatus(it.creditCardContractStatus?.toIntOrNull() ?: -1)
        }
        model.creditItem?.creditCardStatus?.toIntOrNull()?.let(component::saveCreditCardStatus)
        model.balanceItem?.let {
            component.saveDisplayCashBalance(it.displayCashBalance)
            component.saveBookBalance(it.bookBalance)
            component.saveJbankStatus(it.jbankStatus)
            component.saveConvertedYenAmount(it.convertedYenAmount)
            component.savePontaLink(it.pontaLink)
            home.saveLastBalance(it.displayBalance)
            home.saveLastPoint(it.point)
        }
        model.appControlItem?.let {
            it.payMaxValue?.let(component::savePayMaxValue)
            it.qrCodeCacheEnable?.let(component::saveQrCodeCacheEnable)
            it.wafersCode?.let(component::saveWafersCode)
            it.socketReconnectCount?.let(component::saveSocketReconnectCount)
            it.socketReconnectIntervalSecond?.let(component::saveSocketReconnectIntervalSecond)
            it.socketPingIntervalSecond?.let(component::saveWafersPingInterval)
            it.socketConnectTimeoutSecond?.let(component::saveSocketConnectTimeout)
            it.inAnnotation?.let(component::saveInAnnotation)
            it.outAnnotation?.let(component::saveOutAnnotation)
            it.pointRedemptionNote?.let(component::savePointRedemptionNote)
            it.specificMemberAnnotation?.let(component::saveSpecificMemberAnnotation)
            it.lowerLimitAmountImpartingPoint?.let(component::saveLowerLimitAmountImpartingPoint)
            it.availableStoreUrl?.let(component::saveAvailableStoreUrl)
            it.openByAppWebViewUrlList?.let(component::saveOpenByAppWebViewUrlList)
            it.lawsonExplanation1Display?.let(component::saveLawsonExplanation1Display)
            it.sevenExplanation1Display?.let(component::saveSevenExplanation1Display)
            it.notificationId?.let { id -> NotificationInfoComponent().setNotificationId(id) }
        }
        // The blacklist is stored as the JSON that BlackListHelper builds from the item.
        model.blackListItem?.let { component.saveBlacklist(BlackListHelper.toJsonBlackList(it)) }
        model.onetimeCodeItem?.let(home::setPayCodeInfo)
        model.couponSetItem?.let {
            home.saveCouponUrls(it)
            home.saveLogicalCouponId(it.logicalCid)
        }
    }

    /** The auto-charge check; a request that throws is only logged, an error answer shows like the others. */
    private suspend fun checkAutoCharge() {
        // A thrown request is only logged, or ends in a logout event for a logout status; no error
        // is shown and the flag stays set, so a later fetch checks again.
        val model = runCatching {
            withContext(Dispatchers.Default) {
                autoChargeUseInquiryRepository.autoChargeUseInquiry(true)
            }
        }.getOrElse {
            Timber.d("autoChargeUseInquiry failed: $it")
            if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                forceLogoutEvent.call(true)
            }
            return
        }
        // A magiItem failure or an unsuccessful result also leaves the flag set.
        if (!isMagiItemValid(model.magiItem, RetryHelper.APIType.AUTO_CHARGE)) {
            return
        }
        if (!model.resultsSuccess) {
            showError(RetryHelper.APIType.AUTO_CHARGE)
            return
        }
        // The flag is cleared before needsAuth is read, so even an answer that asks for
        // confirmation is checked only once.
        HomeComponent().saveShouldCheckAutoCharge(false)
        if (model.resultsSuccess && model.needsAuth) {
            autoChargeAuthEvent.call(true)
        }
    }

    /**
     * These are the sdkStatus values from the top inquiry's appControlItem that stop the home
     * screen.
     */
    companion object {
        const val SDK_STATUS_REQUIRED_UPDATE = "2"
        const val SDK_STATUS_UNAVAILABLE = "9"
    }
}
