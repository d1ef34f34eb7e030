/*
 * Contract for loading the current Partner wrapped in an ApiResult.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Partner

interface PartnerRepository {

    suspend fun getPartner(): ApiResult<Partner>
}
