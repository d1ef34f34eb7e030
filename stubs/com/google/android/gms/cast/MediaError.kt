// Stand-in for Google Cast (play-services-cast, not served): an error the receiver reports.
package com.google.android.gms.cast

import org.json.JSONObject

class MediaError(val type: String?, val requestId: Long, val detailedErrorCode: Int?, val reason: String?) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type)
        put("requestId", requestId)
        put("detailedErrorCode", detailedErrorCode)
        put("reason", reason)
    }
}
