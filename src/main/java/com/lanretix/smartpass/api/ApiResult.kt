/*
 * Outcome of an API call: either the decoded data or a SmartpassApiException.
 */
package com.lanretix.smartpass.api

sealed interface ApiResult<out T> {

    data class Success<out T>(
        val data: T,
    ) : ApiResult<T>

    data class Error(
        val exception: SmartpassApiException,
    ) : ApiResult<Nothing>
}
