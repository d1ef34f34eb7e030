/*
 * Runs the auto charge use inquiry with only the default parameters (token, request date and hash,
 * OS and SDK versions). sendSwallowRequest sends them on the IO dispatcher, and an S0000 body
 * becomes AutoChargeUseInquiryModel.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel
import jp.bravovel.aupay.data.source.AutoChargeUseInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.AutoChargeUseInquiryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class AutoChargeUseInquiryRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: AutoChargeUseInquiryApi,
) : AutoChargeUseInquiryDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun autoChargeUseInquiry(): Result<AutoChargeUseInquiryModel> =
        withContext(Dispatchers.IO) {
            // Each read of defaultRequestParams builds a new map, so the requestHash a resend
            // writes stays within this call.
            sendSwallowRequest(ApiHelper.defaultRequestParams, api::autoChargeUseInquiry) { it.toModel() }
        }
}
