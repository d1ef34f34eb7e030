/*
 * Converts a brand response into the core Brand model. Each scalar field is copied as is, and
 * every auWallet entry is rebuilt as a Brand.AuWallet in a new ArrayList that keeps the response
 * order.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.BrandResponse
import com.lanretix.smartpass.core.model.Brand

internal object BrandMapper : (BrandResponse) -> Brand {
    fun toBrand(response: BrandResponse): Brand {
        return Brand(
            id = response.id,
            title = response.title,
            logoImgUrl = response.logoImgUrl,
            description = response.description,
            linkUrl = response.linkUrl,
            status = response.status,
            auWallet = response.auWallet.mapTo(ArrayList()) { auWallet ->
                Brand.AuWallet(
                    id = auWallet.id,
                    title = auWallet.title,
                    type = auWallet.type,
                    status = auWallet.status,
                    linkUrl = auWallet.linkUrl,
                    publicStarted = auWallet.publicStarted,
                    publicEnded = auWallet.publicEnded
                )
            }
        )
    }

    /**
     * Lets the object be passed wherever a (BrandResponse) -> Brand function is expected, such as
     * a map call; it only delegates to toBrand.
     */
    override fun invoke(response: BrandResponse): Brand {
        return toBrand(response)
    }
}
