package com.lanretix.smartpass.location

import com.lanretix.smartpass.core.model.Geolocation

/**
 * 住所・座標相互変換サービス.
 */
interface GeocodingService {

    /**
     * 座標から住所へ変換.
     */
    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
    ): Geolocation?

    /**
     * 指定されたロケール(言語)設定で座標から住所へ変換.
     */
    suspend fun reverseGeocodeLocalized(
        latitude: Double,
        longitude: Double,
        localeTag: String,
    ): Geolocation?

    /**
     * 住所から座標へ変換.
     */
    suspend fun geocodeAddress(address: String): Geolocation?
}
