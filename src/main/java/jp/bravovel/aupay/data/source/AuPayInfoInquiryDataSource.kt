/*
 * Remote source of the top-screen inquiry; the repository passes an AuPayInfoInquiryRequest as the
 * RequestParameter and reads failures from the Result.Error message.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface AuPayInfoInquiryDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun auPayInfoInquiry(requestParameter: RequestParameter): Result<AuPayInfoInquiryModel>
}
