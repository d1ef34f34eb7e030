/*
 * Fetches the maintenance data from the API and keeps its principal entry in a property that
 * callers read after a fetch. Failures reset that property to JsonNotFound and come back as an
 * error result instead of being thrown.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.MaintenanceData
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class DefaultMaintenanceRepository @Inject constructor(
    private val api: SmartpassApi
) : MaintenanceRepository {
    override var maintenance: Maintenance = Maintenance.JsonNotFound
        private set

    override suspend fun fetchMaintenance(): ApiResult<MaintenanceData> = try {
        val data = api.getMaintenance()
        maintenance = data.principal
        ApiResult.Success(data)
    } catch (error: Throwable) {
        // Catching Throwable would also catch coroutine cancellation, so it is rethrown to let
        // cancellation propagate.
        if (error is CancellationException) throw error
        // A failed fetch resets the stored state, so the principal from an earlier success does
        // not survive an error.
        maintenance = Maintenance.JsonNotFound
        ApiResult.Error(
            if (error is SmartpassApiException) {
                error
            } else {
                SmartpassApiException.Unknown(error)
            }
        )
    }
}
