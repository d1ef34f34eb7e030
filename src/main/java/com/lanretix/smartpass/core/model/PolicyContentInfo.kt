/*
 * Holds serializable policy text entries, each pairing channel, kind and number codes with its
 * text; the list defaults to empty.
 */
package com.lanretix.smartpass.core.model

import java.io.Serializable

/**
 * policy content info
 */
data class PolicyContentInfo(
    val policyContentList: List<PolicyContent> = emptyList()
) : Serializable {

    data class PolicyContent(
        val channelCode: String,
        val kiyakuCode: String,
        val kiyakuNumCode: String,
        val kiyakuText: String
    ) : Serializable
}
