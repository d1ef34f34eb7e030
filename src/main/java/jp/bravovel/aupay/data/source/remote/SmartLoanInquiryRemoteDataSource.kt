/*
 * Runs the smart loan inquiry with only the default parameters. On the IO dispatcher
 * sendSwallowRequest posts them via SmartLoanInquiryApi, resends once with a server-date hash on
 * E1003, and maps an S0000 body to SmartLoanInquiryModel. Failures, thrown ones included, come
 * back as Result.Error.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel
import jp.bravovel.aupay.data.source.SmartLoanInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.SmartLoanInquiryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class SmartLoanInquiryRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: SmartLoanInquiryApi,
) : SmartLoanInquiryDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun smartLoanInquiry(): Result<SmartLoanInquiryModel> =
        withContext(Dispatchers.IO) {
            sendSwallowRequest(ApiHelper.defaultRequestParams, api::smartLoanInquiry) { it.toModel() }
        }
}
