package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.ModAgreementsRequest

interface ModAgreementsRepository {
    suspend fun cancelModAgreements()

    /**
     * Sends the request. With resume, an expired token gives a model whose magiItem asks for a
     * token refresh instead of an error; an HTTP failure gives a model with a failed magiItem;
     * any other failure is thrown.
     */
    suspend fun modAgreements(resume: Boolean, request: ModAgreementsRequest): ModAgreementsModel
}
