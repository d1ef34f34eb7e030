/*
 * Fetches the user's term agreements through AgreementsDataSource and turns its Result into an
 * AgreementsModel with toModelOrThrow; cancel only forwards to the source.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.AgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.request.AgreementsRequest

class DefaultAgreementsRepository(
    private val agreementsDataSource: AgreementsDataSource,
) : AgreementsRepository {
    override suspend fun cancelAgreements() {
        agreementsDataSource.cancel()
    }

    /**
     * A fallback model carries only its magiItem, so agreements stays null and resultsSuccess
     * false.
     */
    override suspend fun agreements(resume: Boolean, request: AgreementsRequest): AgreementsModel =
        agreementsDataSource.agreements(request).toModelOrThrow(resume) { AgreementsModel(magiItem = it) }
}
