/*
 * Converts the decoded shopping response into the core Shopping model, copying the point exchange
 * image URL and link unchanged.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.ShoppingResponse
import com.lanretix.smartpass.core.model.PointExchange
import com.lanretix.smartpass.core.model.Shopping

object ShoppingMapper : (ShoppingResponse) -> Shopping {
    override fun invoke(response: ShoppingResponse): Shopping {
        // No field is checked or given a default here.
        return Shopping(
            pointExchange = PointExchange(
                imageUrl = response.pointExchange.imageUrl,
                url = response.pointExchange.url,
            )
        )
    }
}
