/*
 * Sends the agreement update through ModAgreementsDataSource and unwraps its Result with
 * toModelOrThrow; cancel only forwards.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.ModAgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.request.ModAgreementsRequest

class DefaultModAgreementsRepository(
    private val modAgreementsDataSource: ModAgreementsDataSource,
) : ModAgreementsRepository {
    override suspend fun cancelModAgreements() {
        modAgreementsDataSource.cancel()
    }

    /**
     * ModAgreementsModel holds only magiItem and resultsSuccess, so a fallback differs from a
     * success by its magiItem and resultsSuccess false.
     */
    override suspend fun modAgreements(resume: Boolean, request: ModAgreementsRequest): ModAgreementsModel =
        modAgreementsDataSource.modAgreements(request).toModelOrThrow(resume) { ModAgreementsModel(magiItem = it) }
}
