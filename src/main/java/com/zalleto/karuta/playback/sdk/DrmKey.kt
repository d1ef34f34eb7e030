/*
 * Gson-mapped holder for one key string; toString prints the key itself.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

data class DrmKey(
    @SerializedName(value = "key")
    val key: String,
) : SerializableBase() {
    override fun toString(): String = "KKDrm(key=$key)"
}
