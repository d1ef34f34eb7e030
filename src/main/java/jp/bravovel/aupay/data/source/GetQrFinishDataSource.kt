/*
 * Remote source of the post-payment finish details; a failure is reported as Result.Error, which
 * the repository turns into a model or rethrows.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface GetQrFinishDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun getQrFinish(requestParameter: RequestParameter): Result<GetQrFinishModel>
}
