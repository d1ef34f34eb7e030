/*
 * Contract for a source that sends the seven charge request from a RequestParameter, answers with
 * a Result, and can cancel calls in flight.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface SevenChargeDataSource {
    /** Cancels the calls in flight. */
    suspend fun cancel()

    suspend fun sevenCharge(requestParameter: RequestParameter): Result<SevenChargeModel>
}
