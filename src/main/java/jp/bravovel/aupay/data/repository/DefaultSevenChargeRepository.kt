/*
 * Sends the charge request through SevenChargeDataSource and unwraps its Result with
 * toModelOrThrow; cancel only forwards.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.SevenChargeDataSource
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest

class DefaultSevenChargeRepository(
    private val sevenChargeDataSource: SevenChargeDataSource,
) : SevenChargeRepository {
    override suspend fun cancelSevenCharge() {
        sevenChargeDataSource.cancel()
    }

    /**
     * isAuthorization plays the resume role: when false, a refused token is not turned into a
     * NEED_REFRESH_TOKEN model.
     */
    override suspend fun sevenCharge(isAuthorization: Boolean, requestParameter: SevenChargeRequest): SevenChargeModel =
        sevenChargeDataSource.sevenCharge(requestParameter).toModelOrThrow(isAuthorization) { SevenChargeModel(magiItem = it) }
}
