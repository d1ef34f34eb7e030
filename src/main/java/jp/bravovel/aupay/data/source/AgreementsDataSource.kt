/*
 * Remote source of the agreement status; a failure comes back as Result.Error, whose message the
 * repository matches against token and HTTP markers.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface AgreementsDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun agreements(requestParameter: RequestParameter): Result<AgreementsModel>
}
