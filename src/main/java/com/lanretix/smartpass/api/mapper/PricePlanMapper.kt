/*
 * Maps a price plan response to PricePlanData, copying each plan's groupId and priceCode, in the
 * same order, into a new ArrayList; an empty list gives an empty result.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PricePlanResponse
import com.lanretix.smartpass.core.model.PricePlanData

internal object PricePlanMapper : (PricePlanResponse) -> PricePlanData {
    override fun invoke(
        response: PricePlanResponse,
    ): PricePlanData = mapPricePlans(response)

    fun mapPricePlans(response: PricePlanResponse): PricePlanData = PricePlanData(
        pricePlans = response.pricePlans.mapTo(ArrayList()) {
            PricePlanData.PricePlan(
                groupId = it.groupId,
                priceCode = it.priceCode,
            )
        },
    )
}
