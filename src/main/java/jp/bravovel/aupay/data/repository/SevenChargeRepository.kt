package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest

interface SevenChargeRepository {
    suspend fun cancelSevenCharge()

    /**
     * Sends the request. With isAuthorization, an expired token gives a model whose magiItem asks for a
     * token refresh instead of an error; an HTTP failure gives a model with a failed magiItem;
     * any other failure is thrown.
     */
    suspend fun sevenCharge(isAuthorization: Boolean, requestParameter: SevenChargeRequest): SevenChargeModel
}
