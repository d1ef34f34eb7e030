package com.lanretix.smartpass.location

import com.lanretix.smartpass.core.model.Geolocation

/**
 * 住所・座標相互変換サービス.
 */
interface GeocodingService {

    /**
     * 座標から地名へ変換. 見つからない場合は null.
     */
    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
    ): String?

    /**
     * 座標から都道府県コードへ変換. 見つからない場合は defaultCode.
     */
    suspend fun reverseGeocodeLocalized(
        latitude: Double,
        longitude: Double,
        defaultCode: String,
    ): String

    /**
     * 住所から座標へ変換.
     */
    suspend fun geocodeAddress(address: String): Geolocation?
}
