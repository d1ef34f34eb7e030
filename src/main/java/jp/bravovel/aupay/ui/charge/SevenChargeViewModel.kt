/*
 * Sends a read QR code to the repository and turns the outcome into view events: a loading dialog
 * around the call, an error number, a forced logout, a retry notice, or the result model for
 * navigation. When the response carries a MAGI item, MagiHelper decides whether processing
 * continues. A token-refresh request registers a handler with RetryHelper that reruns
 * sevenCharge() with the same request once a new token arrives. RetryHelper's shared retry state
 * is reset on success, on result errors and on failures that do not lead to logout.
 */
package jp.bravovel.aupay.ui.charge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.repository.SevenChargeRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SevenChargeViewModel(
    private val sevenChargeRepository: SevenChargeRepository
) : ViewModel() {

    val showErrorEvent = LiveEvent<Int>()
    val showQrReadDialogEvent = LiveEvent<Boolean>()
    val retryInfoEvent = LiveEvent<Unit>()
    val finishReadQrCodeEvent = LiveEvent<SevenChargeModel>()
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()

    /**
     * QR読み取り終了
     */
    private fun finishReadQrCode(model: SevenChargeModel, requestParamForRetry : SevenChargeRequest) {
        // A null magiItem skips straight to the result checks below.
        Timber.d("finishReadQrCode()")

        // MAGI APIエラー処理対応
        model.magiItem?.let { magiItem ->
            // MAGIのエラー確認(エラー処理は成功となるレスポンス処理以外の処理全て)
            if(!magiItem.isHttpResponseSuccess) {
                // An HTTP failure reported by MAGI ends here with error 1 and a reset retry state,
                // without consulting MagiHelper.
                showQrReadDialogEvent.call(false)
                showErrorEvent.call(1)
                RetryHelper.resetRetry()
                return
            }

            // A false result stops processing here. Any follow-up then comes only through the
            // listener, which either requests logout or sets up a retry after token refresh.
            val isValidErrorFromMagi = MagiHelper.validateErrorFromMagiItemResponse(magiItem, object :MagiHelper.OnMagiErrorListener{
                override fun onForceLogout() {
                    isNeedForceLogoutEvent.call(true)
                }

                override fun onRefreshToken() {
                    Timber.d("finishReadQrCode() onRefreshToken")
                    // LOLa利用可否チェック
                    if (!LOLaHelper.isEnable) {
                        showQrReadDialogEvent.call(false)
                        showErrorEvent.call(1)
                        return
                    }

                    // The retry state is updated before shouldLogout is asked, so the decision
                    // includes this attempt.
                    val seven = RetryHelper.APIType.SEVEN_CHARGE
                    RetryHelper.updateRetryState(seven)
                    if (RetryHelper.shouldLogout(seven)) {
                        Timber.d("finishReadQrCode() should logout from sdk")
                        notifyShowLogoutDialog()
                        return
                    }
                    setRetryEventForSevenChargeApi(seven,requestParamForRetry)
                    // retryInfoEvent carries Unit when a retry is registered and null once the
                    // retry state is reset below.
                    retryInfoEvent.call(Unit)
                }
            })
            if(!isValidErrorFromMagi) return
        }

        // Reached when there is no MAGI item or MagiHelper accepted it. The retry state is cleared
        // before the results flag is examined, so even a results=false response ends the retry
        // cycle.
        RetryHelper.resetRetry()
        retryInfoEvent.call(null)
        // 「results」: false の場合は「セブンコード非対応」としてダイアログを表示して処理終了する。
        if (!model.resultsSuccess) {
            showErrorEvent.call(11)
            return
        }

        // 処理成功の場合、セブンコード企画画面へ遷移する
        finishReadQrCodeEvent.call(model)
    }

    /**
     * with.JSONエラーコードに応じたエラータイプを取得
     *
     * @param message 取得したstatusCodeを含むメッセージ(エラーコード以外の文字列含む)
     */
    private fun getReadQrErrorType(message: String):Int{
        Timber.d("getReadQrErrorType message：$message")
        // substringAfter returns the whole message when the marker is missing, so such a message
        // matches no code and falls to 1. For example, a message ending in "X-API-STATUS: "
        // followed by the SEVEN_CHARGE_QR_TYPE code yields 12.
        val statusCode = message.substringAfter("X-API-STATUS: ")
        return when (statusCode) {
            SwallowStatusCode.SEVEN_CHARGE_QR_TYPE.code->{
                12   // セブンコード非対応
            }
            SwallowStatusCode.LAWSON_CHARGE_QR_TYPE.code->{
                14   // ローソンコード非対応
            }
            SwallowStatusCode.INVALID_CHARGE_QR_REQUIRED.code,
            SwallowStatusCode.INVALID_CHARGE_QR_TYPE.code,
            SwallowStatusCode.INVALID_CHARGE_QR_LENGTH.code,
            SwallowStatusCode.INVALID_CHARGE_QR_ERROR.code->{
                13   // その他のエラーコード：非対応QR
            }
            else -> 1    // その他エラー(ネットワークエラーなど)
        }
    }

    /**
     * 強制ログアウトダイアログ表示
     */
    private fun notifyShowLogoutDialog() {
        isNeedForceLogoutEvent.call(true)
    }

    /**
     * トークンリフレッシュ完了後にAPIのRetry処理登録
     */
    private fun setRetryEventForSevenChargeApi(sevenCharge : RetryHelper.APIType, requestParamForRetry : SevenChargeRequest){
        // The handler is stored in RetryHelper and run later with the refreshed token. It captures
        // the original request, so the retried call sends the same parameters.
        val retryFixedDest = object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                Timber.d("RetryHelper_SEVEN_CHARGE exec")
                // An empty token skips the retry and raises the forced-logout event instead.
                if(refreshedToken.isEmpty()){
                    Timber.d("RetryHelper_SEVEN_CHARGE refreshed Token is Empty")
                    notifyShowLogoutDialog()
                    return
                }
                RetryHelper.commonLogicForRefreshedToken(refreshedToken, sevenCharge)
                // Reruns the whole call with the saved request, including the dialog and the
                // result handling.
                this@SevenChargeViewModel.sevenCharge(requestParamForRetry)
            }

        }
        RetryHelper.setRetryObject(retryFixedDest)
    }
    /**
     * セブンコードAPI呼び出しのキャンセル
     */
    fun cancelFetch() = viewModelScope.launch {
        // Launched separately from sevenCharge(); the returned Job tracks only this cancel
        // request.
        sevenChargeRepository.cancelSevenCharge()
    }

    /**
     * セブンコードAPI呼び出し
     */
    fun sevenCharge(requestParameter: SevenChargeRequest) {
        Timber.d("sevenCharge $requestParameter")

        // Runs on Main, so every event below is fired from the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // QRコード読み取り中ダイアログ表示
                showQrReadDialogEvent.call(true)
                // QR読み取り中ダイアログ表示後、読み取りAPI呼び出し
                val model = sevenChargeRepository.sevenCharge(
                    isAuthorization = true,
                    requestParameter = requestParameter
                )
                Timber.d("qr read api result$model")

                // QR読み取り中ダイアログ終了
                showQrReadDialogEvent.call(false)
                // セブンコードチャージ企画表示画面へ遷移
                finishReadQrCode(model, requestParameter)
            } catch (e: Throwable) {
                Timber.d("Throwable readQrCode method$e")

                // A message that ApiHelper classes as a logout status goes straight to forced
                // logout. Other failures hide the dialog first.
                if (ApiHelper.shouldLogoutForApiStatus(e.localizedMessage)) {
                    // with.JSONインタフェース エラーコードの場合
                    isNeedForceLogoutEvent.call(true)
                } else {
                    // その他エラー
                    showQrReadDialogEvent.call(false)
                    // A null message has no status to parse, so it maps to error 1 directly.
                    e.localizedMessage?.let {
                        showErrorEvent.call(getReadQrErrorType(it)) //logcatからエラーコードを判別する必要のあるエラー
                    } ?: run { showErrorEvent.call(1)//エラーコードがnullの場合
                    }
                    // Only failures that do not lead to logout reset the retry state.
                    RetryHelper.resetRetry()
                }
            }
        }
    }
}
