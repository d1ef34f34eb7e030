/*
 * Flattens either one APIError or a list of Apollo response errors into APIErrorData rows that
 * callers can treat the same way. Transport failures carry the APIError's code, status and
 * response text. Apollo errors are all tagged DATA_ERROR and carry their message, their path and
 * the code and message from their extensions map. Missing fields fall back to empty strings and
 * zero.
 */
package com.pritatia.android.ottfs.module.api

import com.apollographql.apollo.api.Error

import java.math.BigDecimal

data class APIErrorData(
        val message: String = "",
        val path: String = "",
        val extCode: Int = APIError.DEFAULT_GQ_ERROR_CODE,
        val extMessage: String = "",
        val errorCode: APIError.ErrorCode = APIError.ErrorCode.NO_ERROR,
        val statusCode: Int = APIError.DEFAULT_STATUS_CODE
) {
    companion object {
        /**
         * Always returns exactly one element; path, extCode and extMessage keep their defaults.
         */
        fun create(apiError: APIError): List<APIErrorData> {
            return listOf(
                APIErrorData(
                    message = apiError.response,
                    errorCode = apiError.errorCode,
                    statusCode = apiError.statusCode
                )
            )
        }

        fun create(dataErrors: List<Error>): List<APIErrorData> {
            // Output keeps input order with one entry per error; an empty input gives an empty
            // list, and statusCode stays at its default.
            return ArrayList<APIErrorData>(dataErrors.size).apply {
                dataErrors.forEach { error ->
                    error.apply {
                        val message = message() ?: ""
                        // Any path value is kept as its toString text; an absent path gives an
                        // empty string.
                        val path = customAttributes()["path"]?.toString() ?: ""
                        val errorCode = APIError.ErrorCode.DATA_ERROR
                        val extCode: Int
                        val extMessage: String
                        // An absent, non-map or empty extensions entry leaves the code at 0 and
                        // the message empty.
                        val exts = customAttributes()["extensions"] as? Map<*, *>
                        if (exts != null && exts.isNotEmpty()) {
                            // Only a BigDecimal code is read, and any other type gives 0.
                            // intValueExact throws ArithmeticException for a fraction or a value
                            // beyond Int range, such as 1.5 or 3000000000, and that exception
                            // leaves create.
                            extCode = (exts["code"] as? BigDecimal)?.intValueExact() ?: 0
                            extMessage = exts["message"]?.toString() ?: ""
                        } else {
                            extCode = 0
                            extMessage = ""
                        }
                        add(
                            APIErrorData(
                                message = message,
                                path = path,
                                extCode = extCode,
                                extMessage = extMessage,
                                errorCode = errorCode
                            )
                        )
                    }
                }
            }
        }
    }
}
