/*
 * Holds a stock flag plus an optional maximum and issued count.
 */
package com.lanretix.smartpass.core.model

data class CouponStocks(
    val stock: Boolean,
    val maxIssuableCount: Long?,
    val issuedCount: Long?
)
