/*
 * Maps the one-letter keys of an OPO push's extras JSON onto named fields; only id is non-null,
 * and the two KPP-prefixed keys carry a serial id and a push time as strings.
 */
package com.lanretix.smartpass.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpoExtras(
    @SerialName("a")
    val id: String,
    @SerialName("b")
    val title: String?,
    @SerialName("c")
    val message: String?,
    @SerialName("d")
    val url: String?,
    @SerialName("e")
    val imageUrl: String?,
    @SerialName("f")
    val contentPull: String?,
    @SerialName("KPPSerialID")
    val serialId: String?,
    @SerialName("KPPPushTime")
    val time: String?,
)
