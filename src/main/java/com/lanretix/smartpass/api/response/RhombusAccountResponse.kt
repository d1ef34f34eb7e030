/*
 * Models a serialized account reply; every field defaults to null when the key is absent.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RhombusAccountResponse(
    val result: String? = null,
    val msg: String? = null,
    @SerialName("account_status") val accountStatus: String? = null
) {
    /**
     * Each constant's value holds its account_status string, "0" or "1".
     */
    enum class RhombusAccountStatus(val value: String) {
        NonMember("0"),
        Member("1"),
    }
}
