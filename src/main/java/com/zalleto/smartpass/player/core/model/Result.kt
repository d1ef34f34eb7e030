/*
 * Success carries data of type S; Error carries a nullable BVOTTError and, with both parameters
 * Nothing, fits any Result type through covariance.
 */
package com.zalleto.smartpass.player.core.model

import java.io.Serializable

sealed class Result<out S, out E> {
    data class Success<out ResultType>(val data: ResultType) : Result<ResultType, Nothing>()
    data class Error<out T>(val error: BVOTTError?) : Result<Nothing, Nothing>()
}
