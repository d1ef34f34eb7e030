/*
 * Implements AuCLCdnApi by fetching the raw panel response through the Retrofit client and
 * converting it with the mapper; client exceptions reach the caller unchanged.
 */
package com.lanretix.smartpass.api.cdn

import com.lanretix.smartpass.api.mapper.PontaPassPremiumDealPanelMapper
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel

class DefaultAuCLCdnApi(
    private val client: AuCLCdnApiClient,
) : AuCLCdnApi {
    override suspend fun getPontaPassPremiumDealPanel(): PontaPassPremiumDealPanel =
        client
            .getPontaPassPremiumDealPanel()
            .let {
                PontaPassPremiumDealPanelMapper.mapToPanel(response = it)
            }
}
