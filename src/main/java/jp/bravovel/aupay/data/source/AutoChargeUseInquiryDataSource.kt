/*
 * Remote source of the auto charge inquiry, which needs no parameters and reports failure as
 * Result.Error.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel

interface AutoChargeUseInquiryDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun autoChargeUseInquiry(): Result<AutoChargeUseInquiryModel>
}
