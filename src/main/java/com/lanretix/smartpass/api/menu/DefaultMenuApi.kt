/*
 * Implements MenuApi by calling the Retrofit client with the same carrier name and code, then
 * copying the reply fields into the core models. Network errors, and Retrofit's HttpException for
 * a non-2xx answer, pass straight through to the caller.
 */
package com.lanretix.smartpass.api.menu

import com.lanretix.smartpass.core.model.MenuAreaInformation
import com.lanretix.smartpass.core.model.MenuCountLawsons

/**
 * Forwards each call to the client and copies the reply into the core model.
 */
class DefaultMenuApi(
    private val client: MenuApiClient,
) : MenuApi {
    override suspend fun getMenuAreaInformation(spCarrierName: String, spCarrierCodeV2: String): MenuAreaInformation =
        client.getMenuAreaInformation(spCarrierName, spCarrierCodeV2).let {
            MenuAreaInformation(isOpenArea = it.isOpenArea, openDate = it.openDate)
        }

    override suspend fun getMenuCountLawsons(spCarrierName: String, spCarrierCodeV2: String): MenuCountLawsons =
        MenuCountLawsons(count = client.getMenuCountLawsons(spCarrierName, spCarrierCodeV2).count)
}
