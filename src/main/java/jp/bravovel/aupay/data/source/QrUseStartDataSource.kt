/*
 * Remote source of the QR use start call, which takes no parameters.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrUseStartModel

interface QrUseStartDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun qrUseStart(): Result<QrUseStartModel>
}
