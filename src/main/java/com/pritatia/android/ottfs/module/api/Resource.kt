/*
 * Wraps a call's outcome as a status, optional data and a list of error records; the companion
 * factories set the status, and loading carries neither data nor errors.
 */
package com.pritatia.android.ottfs.module.api

class Resource<T>(
    val status: Status,
    val data: T? = null,
    val errors: List<APIErrorData> = emptyList()
) {
    enum class Status {
        SUCCESS, ERROR, LOADING
    }

    companion object {
        fun <T> success(data: T, errors: List<APIErrorData> = emptyList()) =
            Resource(Status.SUCCESS, data, errors)

        fun <T> error(data: T?, errors: List<APIErrorData>) =
            Resource(Status.ERROR, data, errors)

        fun <T> loading(): Resource<T> =
            Resource(Status.LOADING)
    }
}
