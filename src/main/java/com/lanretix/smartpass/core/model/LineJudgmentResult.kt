/*
 * Holds one line-judgment response: an alias ID, a customer type, six integer link fields and two
 * price codes.
 */
package com.lanretix.smartpass.core.model

data class LineJudgmentResult(
    val aliasAuId: String,
    val customerType: Int,
    val linkBbc: Int,
    val linkPovo2: Int,
    val linkUq: Int,
    val linkOpen: Int,
    val linkPovo1: Int,
    val linkAu: Int,
    val priceCode: String,
    val priceCode2: String,
)
