/*
 * True only for a not-found error whose parsed API error code is "13"; a body that cannot be
 * parsed gives false.
 */
package com.zalleto.karuta.playback.utils

import com.zalleto.karuta.playback.sdk.ApiException
import com.zalleto.karuta.playback.sdk.ErrorCode

internal fun ApiException.isNotFoundError(): Boolean {
    return errorType == ErrorCode.NOT_FOUND_ERROR &&
        getApiError()?.code == "13"
}
