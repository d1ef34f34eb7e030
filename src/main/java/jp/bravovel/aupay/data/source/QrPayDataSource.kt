/*
 * Remote source of QR payments; DefaultQrPayRepository passes a QrPayRequest and unwraps the
 * returned Result.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface QrPayDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun qrPay(requestParameter: RequestParameter): Result<QrPayModel>
}
