package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.CouponStocksResponse
import com.lanretix.smartpass.core.model.CouponStocks

internal object CouponStocksMapper : (List<CouponStocksResponse>) -> Map<Long, CouponStocks> {

    override fun invoke(response: List<CouponStocksResponse>): Map<Long, CouponStocks> {
        // Keyed by id. If the list repeats an id, the later entry wins, and an empty list
        // gives an empty map.
        return response.associate { entry ->
            entry.id to CouponStocks(
                stock = entry.stock,
                maxIssuableCount = entry.maxIssuableCount,
                issuedCount = entry.issuedCount
            )
        }
    }
}
