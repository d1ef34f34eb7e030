/*
 * Remote source of the gacha animation page; DefaultGetGachaAnimationRepository hands it a
 * GetGachaAnimationRequest and unwraps the returned Result.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.GetGachaAnimationModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface GetGachaAnimationDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun getGachaAnimation(requestParameter: RequestParameter): Result<GetGachaAnimationModel>
}
