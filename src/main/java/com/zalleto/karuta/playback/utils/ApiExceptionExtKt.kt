/*
 * Turns an ApiException's JSON message into its first error entry, trying message first and
 * originMessage second; a null receiver, unparsable JSON or no first error in either gives null.
 */
package com.zalleto.karuta.playback.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zalleto.karuta.playback.sdk.ApiException
import com.zalleto.karuta.playback.sdk.ErrorEntity

internal fun ApiException?.getApiError(): ErrorEntity.ErrorData? {
    (this?.message?.let {
        try {
            Gson().fromJson(it, ErrorEntity::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    })?.firstError?.let { return it }

    return (this?.originMessage?.let {
        try {
            Gson().fromJson(it, ErrorEntity::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    })?.firstError
}
