/*
 * Drives the payment code screen and reports everything to the view through LiveEvent fields.
 * start turns cached payment info into barcode and QR bitmaps. When a one-time barcode is present,
 * it also opens the wafers socket for it. start then begins a countdown, which is a
 * self-rescheduling Runnable on handler. Settlement messages from the socket go to
 * settlementEvent. stop ends both the socket and the countdown, and the countdown calls stop
 * itself when time runs out.
 */
package jp.bravovel.aupay.ui.home

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.core.WafersWebSocketHelper
import jp.bravovel.aupay.util.helper.PaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.QrCodeHelper
import timber.log.Timber

@Suppress("ComplexMethod")
class BarcodeViewModel(
    private val auPayInfoInquiryRepository: AuPayInfoInquiryRepository
) : ViewModel() {

    /**
     * Holds the current countdown tick so stopBarcodePeriodTimer can remove it from handler, and
     * so the tick can repost itself through it.
     */
    internal var runnable: Runnable? = null

    /**
     * ワンタイムバーコード生成を通知するイベント.
     */
    val oneTimeBarcodeEvent = LiveEvent<Bitmap>()

    /**
     * ワンタイムQrコード生成を通知するイベント.
     */
    val oneTimeQrCodeEvent = LiveEvent<Bitmap>()

    /**
     * ユーザーID生成を通知するイベント.
     */
    val paySerNoEvent = LiveEvent<String>()

    /**
     * ローディング表示／非表示を通知するイベント.
     */
    val loadingEvent = LiveEvent<Boolean>()

    /**
     * ローディング表示／非表示状態.
     */
    val isLoading = ObservableField<Boolean>()

    /**
     * QR決済通知を目的とするイベント(達成/未達成).
     */
    val settlementEvent = LiveEvent<QrSettlementInfoModel>()

    /**
     * デバッグ用のwafers情報通知を目的とするイベント.
     */
    val debugWafersStatus = LiveEvent<DebugWafersState>()

    /**
     * 制限時間残り時間通知を目的とするイベント.
     */
    val remainingTimerValEvent = LiveEvent<String>()

    /**
     * 制限時間オーバーを通知するイベント.
     */
    val remainingTimeOverEvent = LiveEvent<Boolean>()

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * ViewModel, and the countdown ticks and their event calls run there.
     */
    internal val handler = Handler()

    /**
     * wafers接続.
     *
     * @param oneTimeCode ワンタイムコード
     * @param paySerNo ユーザーID
     */
    private fun connectWafers(oneTimeCode: String, paySerNo: String?) {
        Timber.d("connectWafers oneTimeCode_$oneTimeCode  paySerNo_$paySerNo")
        // The app is told that settlement waiting has restarted before the socket connection is
        // opened.
        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_RESTARTED_AWAIT_SETTLEMENT)
        // Each socket setting is read from its own new AuPayInfoInquiryComponent instance.
        WafersWebSocketHelper.connect(oneTimeCode,
            paySerNo,
            AuPayInfoInquiryComponent().loadWafersCode(),
            AuPayInfoInquiryComponent().loadSocketReconnectCount(),
            AuPayInfoInquiryComponent().loadSocketReconnectIntervalSecond(),
            AuPayInfoInquiryComponent().loadWafersPingInterval(),
            object : WafersWebSocketHelper.WebSocketCallback {
                override fun recvQuicheMessage(qrSettlementInfo: QrSettlementInfoModel) {
                    Timber.d("recvQuicheMessage qrSettlementInfo_$qrSettlementInfo ")
                    settlementEvent.postCall(qrSettlementInfo)
                }

                override fun showWebSocketStatus(status: String, option: String) {
                    Timber.d("showWebSocketStatus status_$status option_$option ")
                }
            },
            AuPayInfoInquiryComponent().loadSocketConnectTimeout())
    }

    /**
     *  バーコードの有効期限のタイマー開始.
     *
     *  @param timerVal 表示すべき残り時間(秒)
     */
    private fun startBarcodePeriodTimer(timerVal: Int) {

        // The tick decrements before formatting, and the first run is posted with no delay, so the
        // first value shown is timerVal - 1. For timerVal 3 the view gets "00:02", "00:01" and
        // "00:00" a second apart. One second after "00:00", the value -1 makes timeToText return
        // null.
        var expiredTimerVal = timerVal
        runnable = object : Runnable {
            override fun run() {
                expiredTimerVal -= 1

                timeToText(expiredTimerVal)?.let { expiredVal ->
                    remainingTimeOverEvent.call(false)
                    remainingTimerValEvent.call(expiredVal)
                } ?: apply {
                    remainingTimeOverEvent.call(true)
                    stop()
                    return@run
                }

                // Each tick reposts itself one second later, until expiry or
                // stopBarcodePeriodTimer removes it.
                runnable?.let {
                    handler.postDelayed(it, 1000)
                }
            }
        }
        handler.post(runnable!!)
    }

    /**
     * 残り時間タイマーの停止.
     */
    private fun stopBarcodePeriodTimer() {
        runnable?.let { handler.removeCallbacks(it) }
    }

    /**
     *  秒を"MM:SS"に変換.
     *
     *  @param time 残り時間(秒)
     *  @return 秒の時間を"MM:SS"の文字列で返す。0未満の場合はnullを返す
     */
    @Suppress("MagicNumber")
    internal fun timeToText(time: Int = 0): String? {
        if (time < 0) {
            return null
        }
        // Whole hours are dropped. For example, 3725 seconds gives 3725 % 3600 = 125, which is 2
        // minutes and 5 seconds, so the result is "02:05". Zero gives "00:00", and only negative
        // input yields null.
        val min = (time % 3600) / 60
        val sec = time % 60
        val format = "%1$02d:%2$02d"
        return String.format(format, min, sec)
    }

    /**
     * wafers切断.
     */
    fun disConnectWafers() {
        Timber.d("disConnectWafers")
        WafersWebSocketHelper.disconnect()
    }

    data class DebugWafersState(val status: String, val option: String)

    fun setLoading(isLoading: Boolean) {
        Timber.d("barcode isLoading:$isLoading")
        loadingEvent.call(isLoading)
    }

    fun start(paymentInfo: PaymentInfoCacheHelper.PayCodeInfo?, remainingTimerVal: Int?) {
        Timber.d("start paymentInfo_$paymentInfo  remainingTimerVal_$remainingTimerVal")
        // When paymentInfo is null, nothing is emitted and no timer starts, even if
        // remainingTimerVal is set.
        paymentInfo?.let {
            it.oneTimeBarcode?.let { oneTimeBarcode ->
                oneTimeBarcodeEvent.call(QrCodeHelper.createBarCode(oneTimeBarcode, Color.BLACK))
                paySerNoEvent.call(oneTimeBarcode)
            }

            it.oneTimeQrCode?.let { oneTimeQrCode ->
                oneTimeQrCodeEvent.call(QrCodeHelper.createQrCode(oneTimeQrCode))
            }

            // The socket is opened only when a one-time barcode exists, so a QR-only entry gets
            // its bitmap and timer but no settlement messages.
            if (paymentInfo.oneTimeBarcode != null) {
                connectWafers(paymentInfo.oneTimeBarcode, paymentInfo.paySerNo)
            }

            remainingTimerVal?.let {
                startBarcodePeriodTimer(it)
            }
        }
    }

    /**
     * Also reached from the countdown on expiry. The socket is disconnected first, then pending
     * ticks are removed.
     */
    fun stop() {
        disConnectWafers()
        stopBarcodePeriodTimer()
    }
}
