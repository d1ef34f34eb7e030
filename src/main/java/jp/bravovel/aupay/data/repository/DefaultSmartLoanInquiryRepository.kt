/*
 * Runs the smart loan inquiry, which takes no request parameter, and unwraps the data source's
 * Result with toModelOrThrow.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.SmartLoanInquiryModel
import jp.bravovel.aupay.data.source.SmartLoanInquiryDataSource

class DefaultSmartLoanInquiryRepository(
    private val smartLoanInquiryDataSource: SmartLoanInquiryDataSource,
) : SmartLoanInquiryRepository {
    override suspend fun cancelSmartLoanInquiry() {
        smartLoanInquiryDataSource.cancel()
    }

    /**
     * A fallback model leaves smartloanif null.
     */
    override suspend fun smartLoanInquiry(resume: Boolean): SmartLoanInquiryModel =
        smartLoanInquiryDataSource.smartLoanInquiry().toModelOrThrow(resume) { SmartLoanInquiryModel(magiItem = it) }
}
