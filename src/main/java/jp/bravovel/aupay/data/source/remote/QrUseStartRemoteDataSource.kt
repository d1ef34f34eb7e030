/*
 * Starts QR use with no request fields of its own. sendSwallowRequest posts only the default
 * parameters through QrUseStartApi on the IO dispatcher and maps an S0000 body to QrUseStartModel.
 * A refused token gives an error with MESSAGE_INVALID_TOKEN.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrUseStartModel
import jp.bravovel.aupay.data.source.QrUseStartDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.QrUseStartApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class QrUseStartRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: QrUseStartApi,
) : QrUseStartDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun qrUseStart(): Result<QrUseStartModel> =
        withContext(Dispatchers.IO) {
            sendSwallowRequest(ApiHelper.defaultRequestParams, api::qrUseStart) { it.toModel() }
        }
}
