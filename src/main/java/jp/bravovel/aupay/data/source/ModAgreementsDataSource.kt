/*
 * Remote source of the agreement update; the repository passes a ModAgreementsRequest and maps a
 * Result.Error by its message.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface ModAgreementsDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun modAgreements(requestParameter: RequestParameter): Result<ModAgreementsModel>
}
