/*
 * Declares a suspending lookup of heatstroke data for one region, keyed by a string id.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HeatstrokeData

interface HeatstrokeRepository {
    suspend fun getHeatstrokeInfo(regionId: String): ApiResult<HeatstrokeData>
}
