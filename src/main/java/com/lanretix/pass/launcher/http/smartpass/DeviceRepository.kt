/*
 * Contract for refreshing device state, reporting success or failure as ApiResult<Unit>.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.smartpass.api.ApiResult

interface DeviceRepository {
    suspend fun refresh(): ApiResult<Unit>
}
