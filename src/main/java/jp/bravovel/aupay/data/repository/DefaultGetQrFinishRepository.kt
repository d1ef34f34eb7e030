/*
 * Fetches the post-payment details through GetQrFinishDataSource and unwraps the Result with
 * toModelOrThrow; cancel forwards to the source.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.source.GetQrFinishDataSource
import jp.bravovel.aupay.data.source.remote.api.request.GetQrFinishRequest

class DefaultGetQrFinishRepository(
    private val getQrFinishDataSource: GetQrFinishDataSource,
) : GetQrFinishRepository {
    override suspend fun cancelGetQrFinish() {
        getQrFinishDataSource.cancel()
    }

    /**
     * A fallback model shows zero points, no benefits and resultsSuccess false beside its
     * magiItem.
     */
    override suspend fun getQrFinish(resume: Boolean, request: GetQrFinishRequest): GetQrFinishModel =
        getQrFinishDataSource.getQrFinish(request).toModelOrThrow(resume) { GetQrFinishModel(magiItem = it) }
}
