/*
 * Holds two integer contract status codes, one for each contract kind.
 */
package com.lanretix.smartpass.core.model

data class BbcContractAttribute(
    val bbcContractStatus: Int,
    val stbContractStatus: Int,
)
