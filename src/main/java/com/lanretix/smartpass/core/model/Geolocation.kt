package com.lanretix.smartpass.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 位置情報
 *
 * @property latitude 緯度
 * @property longitude 経度
 * @property errorCode エラーコード
 */
@Serializable
data class Geolocation(
    val latitude: Double,
    val longitude: Double,
    @SerialName("error_code") val errorCode: Int = 0,
) {
    /**
     * Set once at construction. An errorCode of 0, the default, means no error.
     */
    val isError: Boolean = errorCode != 0
}
