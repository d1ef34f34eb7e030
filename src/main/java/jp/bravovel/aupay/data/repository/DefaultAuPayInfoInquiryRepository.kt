/*
 * Runs the top-screen inquiry through AuPayInfoInquiryDataSource and unwraps its Result with
 * toModelOrThrow; cancel just forwards to the data source.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.AuPayInfoInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest

class DefaultAuPayInfoInquiryRepository(
    private val getAuPayInfoInquiryDataSource: AuPayInfoInquiryDataSource,
) : AuPayInfoInquiryRepository {
    override suspend fun cancelAuPayInfoInquiry() {
        getAuPayInfoInquiryDataSource.cancel()
    }

    /**
     * The fallback model sets only magiItem, so every item section stays null and resultsSuccess
     * false; callers must check magiItem before reading items.
     */
    override suspend fun auPayInfoInquiry(resume: Boolean, auPayInfoInquiryRequest: AuPayInfoInquiryRequest): AuPayInfoInquiryModel =
        getAuPayInfoInquiryDataSource.auPayInfoInquiry(auPayInfoInquiryRequest).toModelOrThrow(resume) { AuPayInfoInquiryModel(magiItem = it) }
}
