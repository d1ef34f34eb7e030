/*
 * Contract for the smart loan inquiry, which takes no parameters, plus cancelling calls in flight.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel

interface SmartLoanInquiryDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun smartLoanInquiry(): Result<SmartLoanInquiryModel>
}
