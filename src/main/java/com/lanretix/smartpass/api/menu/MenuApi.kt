package com.lanretix.smartpass.api.menu

import com.lanretix.smartpass.core.model.MenuAreaInformation
import com.lanretix.smartpass.core.model.MenuCountLawsons

/**
 * Menu (delivery) service: whether the user's area is served and how many Lawson stores take part.
 */
interface MenuApi {
    suspend fun getMenuAreaInformation(spCarrierName: String, spCarrierCodeV2: String): MenuAreaInformation

    suspend fun getMenuCountLawsons(spCarrierName: String, spCarrierCodeV2: String): MenuCountLawsons
}
