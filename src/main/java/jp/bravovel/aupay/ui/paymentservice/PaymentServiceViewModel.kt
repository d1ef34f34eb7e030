/*
 * Runs a two-step QR payment. readQrCode sends a scanned code to the read repository and checks
 * the reply; if it passes, the reply is kept and the UI is asked to show a confirm dialog. pay
 * then sends the kept process number or one-time code, with the amount, to the pay repository and
 * reports the outcome through settlementEvent. Each request runs on Dispatchers.Default inside
 * viewModelScope, wrapped in progress-dialog events and a communication status in
 * SchemePaymentInfoCacheHelper that is set to running and then back to NO_COMMUNICATING. pay
 * depends on an earlier successful readQrCode, because it reads the state that readQrCode stores.
 */
package jp.bravovel.aupay.ui.paymentservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.CouponSetItem
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.repository.QrPayRepository
import jp.bravovel.aupay.data.repository.ReadQrCodeRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest
import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse.CouponSetIf.Companion.CouponSetStatus
import jp.bravovel.aupay.data.source.remote.api.response.ReadQrCodeResponse.CouponInfoIf
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.ui.home.ArgumentLogFormatter
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.MagiHelper.OnMagiErrorListener
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.RetryHelper.APIType
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper.ApiCommunicationStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class PaymentServiceViewModel(
    private val readQrCodeRepository: ReadQrCodeRepository,
    private val qrPayRepository: QrPayRepository
) : ViewModel() {

    /**
     * Supplies userStatusCode to both requests. When it is null, an empty string is sent instead.
     */
    private var paymentServiceModel: PaymentServiceModel? = null

    /**
     * Set only by finishReadQrCode, and only after every check on the read reply has passed. pay
     * reads it, and no code here clears it.
     */
    private var readQrCodeInfo: ReadQrCodeModel? = null

    /**
     * Carries an error code: 1 for communication or HTTP failures, and 11 when a read reply is
     * unsuccessful or contains a url.
     */
    val showErrorEvent: LiveEvent<Int> = LiveEvent()
    val showConfirmDialogEvent: LiveEvent<ConfirmDialogInfo> = LiveEvent()
    /**
     * A null value means the payment failed and there is no message to show. A non-null value
     * holds either just payErrMsg or the full settlement details.
     */
    val settlementEvent: LiveEvent<QrSettlementInfoModel?> = LiveEvent()
    /**
     * Carries the API to retry after a token refresh. It is set to null once validation passes and
     * the retry state has been reset.
     */
    val retryInfoEvent: LiveEvent<APIType?> = LiveEvent()
    val showProgressDialogEvent: LiveEvent<Boolean> = LiveEvent()
    val isNeedForceLogoutEvent: LiveEvent<Boolean> = LiveEvent()
    /**
     * Tells the UI to drop its selected coupon. It is raised with an item that holds only
     * CouponSetStatus.NO_COUPON.
     */
    val clearSetCouponEvent: LiveEvent<CouponSetItem> = LiveEvent()

    fun loadPaymentServiceModel(): PaymentServiceModel? = paymentServiceModel

    fun setPaymentServiceModel(model: PaymentServiceModel?) {
        paymentServiceModel = model
    }

    /**
     * Returns without any request when the token check fails, and raises a force-logout event
     * instead.
     */
    fun pay(payAmt: String) {
        Timber.d(
            ArgumentLogFormatter.format(
                payAmt,
                "payAmt",
                "pay payAmt value",
                payAmt
            )
        )

        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        // With no stored read result, the call ends as an abnormal termination that raises error
        // 1. If procNo and oneTimeCode are both null, it returns silently and raises no event.
        readQrCodeInfo?.let { qrInfo ->
            if (qrInfo.procNo == null && qrInfo.oneTimeCode == null) return
            viewModelScope.launch {
                runCatching {
                    showProgressDialogEvent.call(true)
                    SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.QR_PAY_RUNNING)
                    // The value is read on the main dispatcher before the switch to
                    // Dispatchers.Default.
                    val userStatusCode = paymentServiceModel?.userStatusCode ?: ""
                    withContext(Dispatchers.Default) {
                        qrPayRepository.qrPay(
                            true,
                            QrPayRequest(
                                qrInfo.procNo ?: "",
                                qrInfo.oneTimeCode ?: "",
                                payAmt,
                                userStatusCode,
                                AuthInfoComponent.loadAuthID(),
                                qrInfo.couponInfoif?.let { couponInfoIf ->
                                    if (couponInfoIf.isApplyCoupon) {
                                        // The logical coupon id is sent only when the read reply
                                        // marked the coupon as applied. Otherwise, or when there
                                        // is no coupon info at all, null is sent.
                                        couponInfoIf.logicalCid
                                    } else {
                                        null
                                    }
                                }
                            )
                        )
                    }
                }.onSuccess { qrPayModel ->
                    Timber.d("finish qrPay api.$qrPayModel")
                    // The status is reset and the progress dialog hidden before the result is
                    // checked. This way every branch of finishQrPay starts from an idle state.
                    SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.NO_COMMUNICATING)
                    showProgressDialogEvent.call(false)
                    finishQrPay(result = qrPayModel)
                }.onFailure { throwable ->
                    Timber.d("Throwable pay method $throwable")
                    SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.NO_COMMUNICATING)
                    showProgressDialogEvent.call(false)
                    // Whether to log out is decided from the exception's message alone. Any other
                    // failure becomes a null settlement and resets the retry state.
                    if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
                        isNeedForceLogoutEvent.call(true)
                    } else {
                        settlementEvent.call(null)
                        RetryHelper.resetRetry()
                    }
                }
            }
        } ?: run {
            communicationAbnormalTermination()
        }
    }

    /**
     * Uses the same token check, progress and status handling as pay. It uses READ_QR_RUNNING as
     * the in-flight status.
     */
    fun readQrCode(qrCode: String) {
        Timber.d(
            ArgumentLogFormatter.format(
                qrCode,
                "qrCode",
                "readQrCode ",
                qrCode
            )
        )

        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }
        viewModelScope.launch {
            runCatching {
                showProgressDialogEvent.call(true)
                SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.READ_QR_RUNNING)
                val userStatusCode = paymentServiceModel?.userStatusCode ?: ""
                withContext(Dispatchers.Default) {
                    // The third request field comes from HomeComponent().shouldShowCoupon(),
                    // converted by requestParameterToString.
                    readQrCodeRepository.readQrCode(
                        true,
                        ReadQrCodeRequest(
                            qrCode,
                            userStatusCode,
                            HomeComponent().shouldShowCoupon().requestParameterToString()
                        )
                    )
                }
            }.onSuccess { qrCodeModel ->
                Timber.d("result")
                SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.NO_COMMUNICATING)
                showProgressDialogEvent.call(false)
                finishReadQrCode(readQrCodeModel = qrCodeModel)
            }.onFailure { throwable ->
                Timber.d("Throwable readQrCode method $throwable")
                SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.NO_COMMUNICATING)
                showProgressDialogEvent.call(false)
                if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                } else {
                    // A thrown failure that does not need logout is shown as error 1. This differs
                    // from reply-level failures, which finishReadQrCode reports as 11.
                    showErrorEvent.call(1)
                    RetryHelper.resetRetry()
                }
            }
        }
    }

    /**
     * Both cancels run in order inside a single coroutine, whatever request is in flight.
     */
    fun stop() {
        viewModelScope.launch {
            readQrCodeRepository.cancelReadQrCode()
            qrPayRepository.cancelQrPay()
        }
    }

    /**
     * Checks run in a fixed order: transport HTTP success, then validation of the magiItem, then
     * the result HTTP code, then the result code. Only a reply that passes all four produces full
     * settlement details.
     */
    private fun finishQrPay(result: QrPayModel) {
        Timber.d("start checkPayResult")
        if (!result.magiItem.isHttpResponseSuccess) {
            settlementEvent.call(null)
            RetryHelper.resetRetry()
            return
        }
        // A false result ends processing here without resetting the retry state. The listener may
        // already have raised a logout, or a retry request for QR_PAY.
        if (!MagiHelper.validateErrorFromMagiItemResponse(
                result.magiItem,
                object : OnMagiErrorListener {
                    override fun onForceLogout() {
                        isNeedForceLogoutEvent.call(true)
                    }

                    override fun onRefreshToken() {
                        retryInfoEvent.call(APIType.QR_PAY)
                    }
                }
            )
        ) {
            return
        }

        // Reached only after validation passes, so later business-level failures are not retried.
        RetryHelper.resetRetry()
        retryInfoEvent.call(null)

        // For example, a failed HTTP code with payErrMsg set to "X" sends a model that holds only
        // payErrMsg "X". If payErrMsg is null or empty, null is sent.
        if (!result.isResultHttpResCdSuccess) {
            if (!result.payErrMsg.isNullOrEmpty()) {
                settlementEvent.call(QrSettlementInfoModel(payErrMsg = result.payErrMsg))
            } else {
                settlementEvent.call(null)
            }
            return
        }

        if (!result.isResultResultCdSuccess) {
            if (!result.payErrMsg.isNullOrEmpty()) {
                settlementEvent.call(QrSettlementInfoModel(payErrMsg = result.payErrMsg))
            } else {
                settlementEvent.call(null)
            }
            return
        }

        // procDtime is filled from payDtime. Every other field is copied under the same name.
        settlementEvent.call(
            QrSettlementInfoModel(
                payErrMsg = result.payErrMsg,
                procDtime = result.payDtime,
                voucherNo = result.voucherNo,
                merchantId = result.merchantId,
                merchantName = result.merchantName,
                storeId = result.storeId,
                storeName = result.storeName,
                payAmt = result.payAmt,
                dscntAmt = result.dscntAmt,
                cpnId = result.cpnId,
                cpnErrCd = result.cpnErrCd,
                cpnApplyErrMsg = result.cpnApplyErrMsg,
                paymntAmt = result.paymntAmt,
                inqTo = result.inqTo
            )
        )
    }

    /**
     * When magiItem is null, the HTTP and validation checks are skipped and the reply goes
     * straight to the result checks.
     */
    private fun finishReadQrCode(readQrCodeModel: ReadQrCodeModel) {
        readQrCodeModel.magiItem?.let { magiItem ->
            if (!magiItem.isHttpResponseSuccess) {
                showErrorEvent.call(1)
                RetryHelper.resetRetry()
                return
            }

            // A false result returns early, leaving the retry state untouched. The listener may
            // have raised a logout, or a retry for QR_READ.
            if (!MagiHelper.validateErrorFromMagiItemResponse(
                    magiItem,
                    object : OnMagiErrorListener {
                        override fun onForceLogout() {
                            isNeedForceLogoutEvent.call(true)
                        }

                        override fun onRefreshToken() {
                            retryInfoEvent.call(APIType.QR_READ)
                        }
                    }
                )
            ) {
                return
            }
        }
        RetryHelper.resetRetry()
        retryInfoEvent.call(null)

        // Both an unsuccessful result and a present url end as error 11, and nothing is stored.
        if (!readQrCodeModel.resultsSuccess) {
            showErrorEvent.call(11)
            return
        }
        // A reply that passed the results check but carries a url is rejected the same way.
        if (readQrCodeModel.url != null) {
            showErrorEvent.call(11)
            return
        }
        readQrCodeModel.callBackUrl?.let { callbackUrl ->
            SchemePaymentInfoCacheHelper.setCallBack(callbackUrl)
        }
        // The reply is stored before the coupon check and the dialog, so a later pay call uses
        // this reply.
        readQrCodeInfo = readQrCodeModel
        readQrCodeModel.couponInfoif?.let { couponInfoIf ->
            clearLogicalCouponInfoIfNeed(couponInfoIf)
        }
        showConfirm(
            readQrCodeModel.storeName,
            readQrCodeModel.payAmt?.toString(),
            readQrCodeModel.isStaticPayAmount,
            readQrCodeModel.couponInfoif
        )
    }

    /**
     * Returns early when coupons are hidden. It also returns when the coupon result succeeded and
     * the stored logical id matches the reply's id, with null treated as an empty string, so two
     * nulls count as a match. Otherwise it clears the saved pay code and logical id, then raises
     * clearSetCouponEvent.
     */
    private fun clearLogicalCouponInfoIfNeed(couponInfoIf: CouponInfoIf) {
        val homeComponent = HomeComponent()
        if (!homeComponent.shouldShowCoupon()) {
            return
        }
        if (couponInfoIf.isResultsSuccess &&
            (homeComponent.getLogicalCouponId() ?: "") == (couponInfoIf.logicalCid ?: "")
        ) {
            return
        }
        homeComponent.clearPayCode()
        homeComponent.clearLogicalCouponId()
        clearSetCouponEvent.call(
            CouponSetItem(
                null,
                null,
                null,
                null,
                null,
                null,
                CouponSetStatus.NO_COUPON
            )
        )
    }

    /**
     * For a static amount the dialog gets a null payment, since the amount is fixed. Otherwise it
     * gets payAmt as a string. Coupon fields are null when there is no coupon info.
     */
    private fun showConfirm(
        storeName: String?,
        payAmt: String?,
        isStaticPayAmount: Boolean,
        couponInfoIf: CouponInfoIf?
    ) {
        Timber.d("showConfirm")
        if (isStaticPayAmount) {
            showConfirmDialogEvent.call(
                ConfirmDialogInfo(
                    storeName = storeName,
                    payment = null,
                    logicalCouponId = couponInfoIf?.logicalCid,
                    setCouponMsg = couponInfoIf?.setCouponMsg,
                    setCouponMsgColor = couponInfoIf?.setCouponMsgColor
                )
            )
        } else {
            showConfirmDialogEvent.call(
                ConfirmDialogInfo(
                    storeName = storeName,
                    payment = payAmt,
                    logicalCouponId = couponInfoIf?.logicalCid,
                    setCouponMsg = couponInfoIf?.setCouponMsg,
                    setCouponMsgColor = couponInfoIf?.setCouponMsgColor
                )
            )
        }
    }

    /**
     * Resets the status to NO_COMMUNICATING even though no request was started, then raises error
     * 1.
     */
    private fun communicationAbnormalTermination() {
        SchemePaymentInfoCacheHelper.setApiCommunicationStatus(ApiCommunicationStatus.NO_COMMUNICATING)
        showErrorEvent.call(1)
    }

    /**
     * Holds the fields the confirm dialog shows. Every field may be null.
     */
    data class ConfirmDialogInfo(
        val storeName: String?,
        val payment: String?,
        val logicalCouponId: String?,
        val setCouponMsg: String?,
        val setCouponMsgColor: String?
    )

    data class RetryData(
        val qrCode: String,
        val payment: String
    )
}
