/*
 * Fetches the post-payment gacha page through GetGachaAnimationDataSource, turning its Result into
 * a model with toModelOrThrow; cancel only forwards.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.GetGachaAnimationModel
import jp.bravovel.aupay.data.source.GetGachaAnimationDataSource
import jp.bravovel.aupay.data.source.remote.api.request.GetGachaAnimationRequest

class DefaultGetGachaAnimationRepository(
    private val getGachaAnimationDataSource: GetGachaAnimationDataSource,
) : GetGachaAnimationRepository {
    override suspend fun cancelGetGachaAnimation() {
        getGachaAnimationDataSource.cancel()
    }

    /**
     * On a refused token or HTTP failure the returned model has url and height null, so no
     * animation page is given.
     */
    override suspend fun getGachaAnimation(resume: Boolean, request: GetGachaAnimationRequest): GetGachaAnimationModel =
        getGachaAnimationDataSource.getGachaAnimation(request).toModelOrThrow(resume) { GetGachaAnimationModel(magiItem = it) }
}
