/*
 * Runs the two-step QR payment flow: it sends a scanned code to the read API, decides from the
 * reply what the UI should do next, and later submits the payment against that reply. readQrCode
 * and qrPay each run their network call on Dispatchers.Default inside viewModelScope and hand the
 * result to finishReadQrCode or finishQrPay. Those methods report only through the LiveEvent
 * fields: errors, forced logout, retry type, URL redirect, confirm dialog or settlement result.
 * readQrCodeInfo is the only state shared by the two steps, so qrPay does nothing until a read has
 * succeeded without returning a URL.
 */
package jp.bravovel.aupay.ui.home

import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.repository.QrPayRepository
import jp.bravovel.aupay.data.repository.ReadQrCodeRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest
import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse
import jp.bravovel.aupay.data.source.remote.api.response.ReadQrCodeResponse
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ReadQrCodeViewModel(
    private val readQrCodeRepository: ReadQrCodeRepository,
    private val qrPayRepository: QrPayRepository,
) : ViewModel() {

    data class RetryData(val qrcode: String, val payment: String)

    /**
     * Data for the confirmation dialog after a read; payment is null when the code has a static
     * pay amount, otherwise it holds the amount as text.
     */
    data class ConfirmDialogInfo(
        val storeName: String?,
        val payment: String?,
        val logicalCouponId: String?,
        val setCouponMsg: String?,
        val setCouponMsgColor: String?
    )

    /**
     * clickedButton is the `which` value the DialogInterface listener receives, such as
     * DialogInterface.BUTTON_POSITIVE, paired with the URL the listener was built for.
     */
    data class AuPayAppDialogButtonInfo(
        val clickedButton: Int,
        val url: String
    )

    companion object {
        const val SUCCESS = 0
    }

    /**
     * QRコード読み取り表示のエラーイベント
     *
     * int:エラーになった契機
     */
    val showErrorEvent = LiveEvent<Int>()

    /**
     * QR読み取りあとの確認ダイアログの表示イベント
     */
    val showConfirmDialogEvent = LiveEvent<ConfirmDialogInfo>()
    /**
     * A null value means no result to show; a failed payment that has a message sends a model with
     * only payErrMsg set.
     */
    val settlementEvent = LiveEvent<QrSettlementInfoModel?>()
    /**
     * Carries the API to call again after a token refresh (QR_READ or QR_PAY); a successful read
     * sends null.
     */
    val retryInfoEvent = LiveEvent<RetryHelper.APIType?>()
    /**
     * Sent true when a read request starts and false when it ends, so the UI can show and hide a
     * progress dialog.
     */
    val showQrReadDialogEvent = LiveEvent<Boolean>()
    /**
     * 強制ログアウトが必要な場合のイベント
     */
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()
    /**
     * URLを受け取ったイベント
     */
    val receiveUrlEvent = LiveEvent<String>()
    /**
     * qrPayをさせない(procNoとoneTimeCodeが取得できていない場合)
     */
    val doNotQrPayEvent = LiveEvent<Unit>()
    val clearSetCouponEvent = LiveEvent<AuPayInfoInquiryModel.CouponSetItem>()
    val auPayAppDialogButtonClickEvent = LiveEvent<AuPayAppDialogButtonInfo>()

    /**
     * Set only by finishReadQrCode after a successful read with no URL, and read by qrPay for
     * procNo, oneTimeCode and coupon data.
     */
    private var readQrCodeInfo: ReadQrCodeModel? = null

    /**
     * 論理クーポンIDの状態をクリアする
     */
    private fun clearLogicalCouponInfoIfNeed(couponInfoIf: ReadQrCodeResponse.CouponInfoIf) {
        val homeComponent = HomeComponent()
        if (homeComponent.shouldShowCoupon()) {
            // Elvis binds tighter than !=, so both IDs are compared with null as empty: stored
            // null and reply null match and nothing is cleared, while stored "A" and reply null
            // differ and the coupon is cleared.
            if (!couponInfoIf.isResultsSuccess || homeComponent.getLogicalCouponId() ?: "" != couponInfoIf.logicalCid ?: "") {
                homeComponent.clearPayCode()
                homeComponent.clearLogicalCouponId()
                // Tells the UI to reset its coupon display to NO_COUPON, with every message and
                // code field null.
                clearSetCouponEvent.call(
                    AuPayInfoInquiryModel.CouponSetItem(
                        setCouponMsg = null,
                        setCouponMsgColor = null,
                        sakuraResultCode = null,
                        sakuraResultMsg = null,
                        sakuraResultMsgColor = null,
                        sakuraCategory = null,
                        couponSetStatus = AuPayInfoInquiryResponse.CouponSetIf.Companion.CouponSetStatus.NO_COUPON
                    )
                )
            }
        }
    }

    /**
     * Maps a payment reply to one settlementEvent value, except when the Magi check fails first
     * and sends logout or retry events instead.
     */
    private fun finishQrPay(qrPayModel: QrPayModel) {
        Timber.d("start finishQrPay method.")

        if (!qrPayModel.magiItem.isHttpResponseSuccess) {
            showQrReadDialogEvent.call(false)

            // QR決済結果イベントを回す
            settlementEvent.call(null)
            // Retry state is reset on an HTTP failure, so the payment is not sent again
            // automatically.
            RetryHelper.resetRetry()
            return
        }

        // Magiのエラーを判別処理をする
        if (!MagiHelper.validateErrorFromMagiItemResponse(qrPayModel.magiItem, object : MagiHelper.OnMagiErrorListener {
                override fun onForceLogout() {
                    isNeedForceLogoutEvent.call(true)
                }

                override fun onRefreshToken() {
                    retryInfoEvent.call(RetryHelper.APIType.QR_PAY)
                }
            })) {
            return
        }

        // Runs only after the Magi check passes, which ends any token-refresh retry cycle.
        RetryHelper.resetRetry()
        if (qrPayModel.isResultHttpResCdSuccess) {
            if (qrPayModel.isResultResultCdSuccess) {
                // QR決済結果イベントを回す
                val info = QrSettlementInfoModel(
                    payErrMsg = qrPayModel.payErrMsg,
                    procDtime = qrPayModel.payDtime,
                    voucherNo = qrPayModel.voucherNo,
                    merchantId = qrPayModel.merchantId,
                    merchantName = qrPayModel.merchantName,
                    storeId = qrPayModel.storeId,
                    storeName = qrPayModel.storeName,
                    payAmt = qrPayModel.payAmt,
                    dscntAmt = qrPayModel.dscntAmt,
                    cpnId = qrPayModel.cpnId,
                    cpnErrCd = qrPayModel.cpnErrCd,
                    cpnApplyErrMsg = qrPayModel.cpnApplyErrMsg,
                    paymntAmt = qrPayModel.paymntAmt,
                    inqTo = qrPayModel.inqTo,
                    tranId = qrPayModel.tranId)
                settlementEvent.call(info)
            } else {
                // QR決済結果イベントを回す
                if (qrPayModel.payErrMsg == null || qrPayModel.payErrMsg!!.isEmpty()) {
                    // payErrMsgがない場合は結果なしとして通知する
                    settlementEvent.call(null)
                    return
                }
                settlementEvent.call(QrSettlementInfoModel(payErrMsg = qrPayModel.payErrMsg))
            }
        } else {
            // QR決済結果イベントを回す
            if (qrPayModel.payErrMsg == null || qrPayModel.payErrMsg!!.isEmpty()) {
                // payErrMsgがない場合は結果なしとして通知する
                settlementEvent.call(null)
                return
            }
            settlementEvent.call(QrSettlementInfoModel(payErrMsg = qrPayModel.payErrMsg))
        }
    }

    /**
     * QRコード解析

     * @param readQrCodeModel API結果
     */
    private fun finishReadQrCode(readQrCodeModel: ReadQrCodeModel) {
        Timber.d("start finishReadQrCode method.")

        // A null magiItem skips both the HTTP and Magi checks, so the reply is handled as a
        // success.
        if (readQrCodeModel.magiItem != null) {
            if (!readQrCodeModel.magiItem!!.isHttpResponseSuccess) {
                // エラーを返す
                showQrReadDialogEvent.call(false)
                // エラー画面を表示
                showErrorEvent.call(1)
                RetryHelper.resetRetry()
                return
            }

            // Magiのエラーを判別処理をする
            if (!MagiHelper.validateErrorFromMagiItemResponse(readQrCodeModel.magiItem, object : MagiHelper.OnMagiErrorListener {
                    override fun onForceLogout() {
                        isNeedForceLogoutEvent.call(true)
                    }

                    override fun onRefreshToken() {
                        retryInfoEvent.call(RetryHelper.APIType.QR_READ)
                    }
                })) {
                return
            }
        }

        RetryHelper.resetRetry()
        // Sending null tells observers that no retry is pending.
        retryInfoEvent.call(null)

        val url = readQrCodeModel.url

        // まずWebブラウザを表示するか判定し、
        // 表示するURLがある場合はWebブラウザ表示画面に遷移させる
        // urlがない場合、QR決済フローへ
        if (url.isNotNullOrEmpty()) {
            receiveUrlEvent.call(readQrCodeModel.url)
            return
        } else if (!readQrCodeModel.resultsSuccess) {
            // エラーがURL以外の場合QR読み取り不正の解析エラー表示をさせるようにする
            showErrorEvent.call(11)
            return
        }

        // QR決済で使うためにQR読み取り情報を保持
        readQrCodeInfo = readQrCodeModel

        val couponInfoIf = readQrCodeModel.couponInfoif
        // Runs before the dialog is built, so a stale logical coupon is cleared before the user
        // confirms.
        couponInfoIf?.let { clearLogicalCouponInfoIfNeed(it) }
        val rakutenIf = readQrCodeModel.rakutenif

        val logicalCouponId = couponInfoIf?.logicalCid
        val setCouponMsg = couponInfoIf?.setCouponMsg
        val setCouponMsgColor = couponInfoIf?.setCouponMsgColor

        // With rakutenIf present, a non-static total shows rakutenIf.totalAmount; a static total
        // with a static pay amount shows no amount, and otherwise payAmt is shown. Without
        // rakutenIf only isStaticPayAmount decides between null and payAmt.
        if (rakutenIf != null) {
            if (readQrCodeModel.isStaticTotalAmount) {
                if (readQrCodeModel.isStaticPayAmount) {
                    showConfirmDialogEvent.call(ConfirmDialogInfo(readQrCodeModel.storeName, null, logicalCouponId, setCouponMsg, setCouponMsgColor))
                } else {
                    showConfirmDialogEvent.call(ConfirmDialogInfo(readQrCodeModel.storeName, readQrCodeModel.payAmt.toString(), logicalCouponId, setCouponMsg, setCouponMsgColor))
                }
            } else {
                showConfirmDialogEvent.call(ConfirmDialogInfo(readQrCodeModel.storeName, rakutenIf.totalAmount.toString(), logicalCouponId, setCouponMsg, setCouponMsgColor))
            }
        } else {
            if (readQrCodeModel.isStaticPayAmount) {
                showConfirmDialogEvent.call(ConfirmDialogInfo(readQrCodeModel.storeName, null, logicalCouponId, setCouponMsg, setCouponMsgColor))
            } else {
                showConfirmDialogEvent.call(ConfirmDialogInfo(readQrCodeModel.storeName, readQrCodeModel.payAmt.toString(), logicalCouponId, setCouponMsg, setCouponMsgColor))
            }
        }
    }

    /**
     * QRコード読み取りとQR決済の通信をキャンセルする
     *
     */
    fun cancelFetch(): Job {
        // Both cancels run one after the other in one coroutine; the returned Job lets a caller
        // wait until both have run.
        return viewModelScope.launch {
            readQrCodeRepository.cancelReadQrCode()
            qrPayRepository.cancelQrPay()
        }
    }

    /**
     * QR決済を行う
     */
    fun qrPay(payAmt: String) {
        Timber.d("qrPay procNo_" + readQrCodeInfo?.procNo)
        // The one-time code is logged only as a mask, never in clear text.
        Timber.d("qrPay oneTimeCode_" + if (readQrCodeInfo?.oneTimeCode != null) "****" else null)
        Timber.d("qrPay payAmt_$payAmt")
        Timber.d("qrPay userStatusCode_" + AuPayInfoInquiryComponent().loadUserStatusCode())
        Timber.d("qrPay authId_" + AuthInfoComponent.loadAuthID())
        Timber.d("qrPay logicalCid_" + readQrCodeInfo?.couponInfoif?.logicalCid)

        // トークンの有効期限をチェック。有効期限が切れていた場合には処理を行わず、ログアウト処理に回す
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        readQrCodeInfo?.let {
            val procNo = it.procNo
            val oneTimeCode = it.oneTimeCode

            // procNo・oneTimeCodeを受け取っていない場合には、QR決済ができないようにする
            if (procNo == null && oneTimeCode == null) {
                doNotQrPayEvent.call(Unit)
                return
            }

            viewModelScope.launch {
                runCatching {
                    withContext(Dispatchers.Default) {
                        val request = QrPayRequest(
                            it.procNo ?: "",
                            it.oneTimeCode ?: "",
                            payAmt,
                            AuPayInfoInquiryComponent().loadUserStatusCode(),
                            AuthInfoComponent.loadAuthID(),
                            if (it.couponInfoif?.isApplyCoupon == true) it.couponInfoif.logicalCid else null
                        )
                        qrPayRepository.qrPay(true, request)
                    }
                }.onSuccess {
                    Timber.d("finish qrPay api.${it}")
                    finishQrPay(it)
                }.onFailure {
                    // The exception message decides whether the failure needs a forced logout.
                    if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                        isNeedForceLogoutEvent.call(true)
                    } else {
                        Timber.d("Throwable qrPay method" + it)
                        settlementEvent.call(null)

                        // 決済が失敗し、正常な結果が取得できなかった場合にはやり直しをさせない
                        RetryHelper.resetRetry()
                    }
                }
            }
        }
    }

    /**
     * QRコード読み取りを行う

     * @param qrCode
     */
    fun readQrCode(qrCode: String) {
        Timber.d("readQrCode qrCode_$qrCode")
        Timber.d("readQrCode userStatusCode_" + AuPayInfoInquiryComponent().loadUserStatusCode())
        Timber.d("readQrCode getPaySdkLogicalCouponFlg_" + HomeComponent().shouldShowCoupon().requestParameterToString())

        // トークンの有効期限をチェック。有効期限が切れていた場合には処理を行わず、ログアウト処理に回す
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        viewModelScope.launch {
            runCatching {
                // ダイアログを表示
                showQrReadDialogEvent.call(true)
                withContext(Dispatchers.Default) {
                    val request = ReadQrCodeRequest(
                        qrCd = qrCode,
                        userStatusCode = AuPayInfoInquiryComponent().loadUserStatusCode(),
                        getPaySdkLogicalCouponFlg = HomeComponent().shouldShowCoupon().requestParameterToString()
                    )
                    readQrCodeRepository.readQrCode(true, request)
                }
            }.onSuccess {
                Timber.d("qr read api result" + it)
                // The dialog is hidden before finishReadQrCode runs, so any dialog or redirect it
                // triggers is not shown under the progress dialog.
                showQrReadDialogEvent.call(false)
                finishReadQrCode(it)
            }.onFailure {
                Timber.d("Throwable readQrCode method" + it)

                // エラーが、強制ログアウトが必要な場合
                if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                    // This path returns before showQrReadDialogEvent(false) is sent.
                    return@launch
                }

                showQrReadDialogEvent.call(false)

                // エラー画面を表示
                showErrorEvent.call(1)

                // エラー時はやり直しをさせない
                RetryHelper.resetRetry()
            }
        }
    }

    fun auPayAppDialogButtonClickListener(url: String): DialogInterface.OnClickListener {
        // The returned listener forwards the clicked button and the bound URL as one event, so the
        // decision about what to open is left to the observer.
        return DialogInterface.OnClickListener { _, which ->
            auPayAppDialogButtonClickEvent.call(AuPayAppDialogButtonInfo(which, url))
        }
    }
}
