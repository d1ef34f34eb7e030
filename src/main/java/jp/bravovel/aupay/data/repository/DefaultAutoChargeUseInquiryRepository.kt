/*
 * Asks the data source whether auto charge is set up and unwraps the Result with toModelOrThrow;
 * this call takes no request parameter.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel
import jp.bravovel.aupay.data.source.AutoChargeUseInquiryDataSource

class DefaultAutoChargeUseInquiryRepository(
    private val autoChargeUseInquiryDataSource: AutoChargeUseInquiryDataSource,
) : AutoChargeUseInquiryRepository {
    override suspend fun cancelAutoChargeUseInquiry() {
        autoChargeUseInquiryDataSource.cancel()
    }

    /**
     * A fallback model keeps needsAuth and resultsSuccess false.
     */
    override suspend fun autoChargeUseInquiry(resume: Boolean): AutoChargeUseInquiryModel =
        autoChargeUseInquiryDataSource.autoChargeUseInquiry().toModelOrThrow(resume) { AutoChargeUseInquiryModel(magiItem = it) }
}
