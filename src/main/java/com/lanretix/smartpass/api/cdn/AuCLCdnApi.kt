/*
 * Suspending source of the premium deal panel as a domain model.
 */
package com.lanretix.smartpass.api.cdn

import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel

interface AuCLCdnApi {
    suspend fun getPontaPassPremiumDealPanel(): PontaPassPremiumDealPanel
}
