/*
 * Request payload for the sync call. Each property is written under the short key given by its
 * SerialName annotation. The secondary constructor lets callers pass only the two identifiers.
 */
package com.lanretix.smartpass.api.nazs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NazsApiBody(
    @SerialName("applitype")
    val appliType: Int,
    @SerialName("hashedid")
    val hashedId: String,
    @SerialName("adid")
    val advertisingId: String,
    @SerialName("bundle")
    val packageName: String,
) {
    // All fields are always serialized; the app type is fixed to 2.
    constructor(
        hashedId: String,
        advertisingId: String,
        packageName: String = "com.lanretix.android.smartpass",
    ) : this(2, hashedId, advertisingId, packageName)
}
