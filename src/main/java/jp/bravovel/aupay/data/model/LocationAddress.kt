package jp.bravovel.aupay.data.model

import org.json.JSONObject

/**
 * The location a page asked for (callbackLocationAddress). The SDK does not read the device
 * location, so it answers that none is available.
 */
class LocationAddress {
    fun toJsonFromNotAvailable(): String =
        JSONObject().apply {
            put("status", STATUS_NOT_AVAILABLE)
        }.toString()

    companion object {
        const val STATUS_NOT_AVAILABLE = "notAvailable"
    }
}
