/*
 * Contract for a source that sends the read QR code request built from a RequestParameter and can
 * cancel calls in flight.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface ReadQrCodeDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun readQrCode(requestParameter: RequestParameter): Result<ReadQrCodeModel>
}
