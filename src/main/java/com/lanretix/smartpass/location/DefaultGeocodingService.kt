/*
 * Turns place-name queries into coordinates, and coordinates into a Japanese area string or
 * prefecture code, using the platform Geocoder held in one shared field. Each public method picks
 * the listener-based lookup on API 33 and above, or the blocking lookup below it. Both paths keep
 * only the first result whose country code is Japan's and whose admin area is non-empty. Lookups
 * run on the IO dispatcher and hand their result back through a continuation resumed with the
 * address or null, so geocoder-reported failures and empty results come back as null.
 */
package com.lanretix.smartpass.location

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.annotation.RequiresApi
import com.lanretix.android.lola.client.oidc.ApiCompat
import com.lanretix.smartpass.core.model.Geolocation
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Provided through constructor injection as the GeocodingService implementation, and needs only
 * the Application to build its geocoder.
 */
class DefaultGeocodingService @Inject constructor(
    application: Application,
) : GeocodingService {
    /**
     * One Geocoder built from the application context is reused for every lookup, so results
     * follow the default locale in effect when this service is created.
     */
    private val geocoder = Geocoder(application)

    override suspend fun geocodeAddress(query: String): Geolocation? {
        // Locale.JAPAN.country is "JP", the ISO code the address filters compare against each
        // result's countryCode.
        val countryCode = Locale.JAPAN.country
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getLatLonApi33OrHigher(query, countryCode)
        } else {
            getLatLonApi32OrLower(query, countryCode)
        }
    }

    override suspend fun reverseGeocode(latitude: Double, longitude: Double): String? {
        val countryCode = Locale.JAPAN.country
        val address =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getLocationAddressApi33OrHigher(latitude, longitude, countryCode)
            } else {
                getLocationAddressApi32OrLower(latitude, longitude, countryCode)
            }
        // Concatenates the parts that are present and skips nulls: subAdminArea null, locality "A"
        // and subLocality "B" yield "AB", while three nulls give the empty string, which becomes
        // null.
        return address?.let {
            "${it.subAdminArea ?: ""}${it.locality ?: ""}${it.subLocality ?: ""}"
                .takeIf { it.isNotEmpty() }
        }
    }

    override suspend fun reverseGeocodeLocalized(
        latitude: Double,
        longitude: Double,
        defaultCode: String
    ): String {
        val countryCode = Locale.JAPAN.country
        val address =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getLocationAddressApi33OrHigher(latitude, longitude, countryCode)
            } else {
                getLocationAddressApi32OrLower(latitude, longitude, countryCode)
            }
        // The admin area must equal a listed prefecture name exactly. Any other spelling, no
        // matching address or a failed lookup all fall back to defaultCode, so this never returns
        // null.
        return address
            ?.let { found ->
                prefectureCodes
                    .firstOrNull { it.second == found.adminArea }
                    ?.first
            }
            ?: defaultCode
    }

    private suspend fun getLatLonApi32OrLower(query: String, countryCode: String): Geolocation? =
        withContext(Dispatchers.IO) {
            // The blocking call runs inside the block, so the continuation is resumed before
            // suspendCoroutine returns. runCatching turns a thrown geocoder error into null, so
            // resume is still reached.
            suspendCoroutine { continuation ->
                val geolocation = runCatching {
                    // Asks for at most 10 candidates, then takes the first one in Japan with a
                    // non-empty admin area. A null list from the platform is treated as empty.
                    geocoder
                        .getFromLocationName(query, 10)
                        .orEmpty()
                        .firstOrNull { address ->
                            address.countryCode == countryCode && !address.adminArea.isNullOrEmpty()
                        }?.let {
                            Geolocation(it.latitude, it.longitude)
                        }
                }.getOrNull()
                continuation.resume(geolocation)
            }
        }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private suspend fun getLatLonApi33OrHigher(query: String, countryCode: String): Geolocation? =
        withContext(Dispatchers.IO) {
            // The listener resumes the continuation from its callback. Only one of onGeocode or
            // onError may resume it, and only once, since resuming a continuation twice throws.
            suspendCoroutine { continuation ->
                ApiCompat.getLocationsFromName(
                    geocoder,
                    query,
                    object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            val geolocation = runCatching {
                                addresses
                                    .firstOrNull { address ->
                                        address.countryCode == countryCode && !address.adminArea.isNullOrEmpty()
                                    }?.let {
                                        Geolocation(it.latitude, it.longitude)
                                    }
                            }.getOrNull()
                            continuation.resume(geolocation)
                        }

                        // The error message is discarded, so callers only see null.
                        override fun onError(errorMessage: String?) {
                            continuation.resume(null)
                        }
                    },
                )
            }
        }

    private suspend fun getLocationAddressApi32OrLower(
        latitude: Double,
        longitude: Double,
        countryCode: String
    ): Address? =
        withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                val address = runCatching {
                    // Applies the same candidate limit and filter as the name lookup, but returns
                    // the whole Address so callers can read its area fields.
                    geocoder
                        .getFromLocation(latitude, longitude, 10)
                        .orEmpty()
                        .firstOrNull { address ->
                            address.countryCode == countryCode && !address.adminArea.isNullOrEmpty()
                        }
                }.getOrNull()
                continuation.resume(address)
            }
        }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private suspend fun getLocationAddressApi33OrHigher(
        latitude: Double,
        longitude: Double,
        countryCode: String
    ): Address? =
        withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                ApiCompat.getAddressesFromLocation(
                    geocoder,
                    latitude,
                    longitude,
                    object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            addresses
                                .firstOrNull { address ->
                                    address.countryCode == countryCode && !address.adminArea.isNullOrEmpty()
                                }
                                .let {
                                    continuation.resume(it)
                                }
                        }

                        override fun onError(errorMessage: String?) {
                            continuation.resume(null)
                        }
                    },
                )
            }
        }

    // Prefecture codes paired with the prefecture names the geocoder reports as admin area
    private val prefectureCodes = listOf(
        "01" to "北海道",
        "02" to "青森県",
        "03" to "岩手県",
        "04" to "宮城県",
        "05" to "秋田県",
        "06" to "山形県",
        "07" to "福島県",
        "08" to "茨城県",
        "09" to "栃木県",
        "10" to "群馬県",
        "11" to "埼玉県",
        "12" to "千葉県",
        "13" to "東京都",
        "14" to "神奈川県",
        "15" to "新潟県",
        "16" to "富山県",
        "17" to "石川県",
        "18" to "福井県",
        "19" to "山梨県",
        "20" to "長野県",
        "21" to "岐阜県",
        "22" to "静岡県",
        "23" to "愛知県",
        "24" to "三重県",
        "25" to "滋賀県",
        "26" to "京都府",
        "27" to "大阪府",
        "28" to "兵庫県",
        "29" to "奈良県",
        "30" to "和歌山県",
        "31" to "鳥取県",
        "32" to "島根県",
        "33" to "岡山県",
        "34" to "広島県",
        "35" to "山口県",
        "36" to "徳島県",
        "37" to "香川県",
        "38" to "愛媛県",
        "39" to "高知県",
        "40" to "福岡県",
        "41" to "佐賀県",
        "42" to "長崎県",
        "43" to "熊本県",
        "44" to "大分県",
        "45" to "宮崎県",
        "46" to "鹿児島県",
        "47" to "沖縄県",
    )
}
