/*
 * Sealed result type for remote calls: success with data, error message, or in progress.
 */
package com.normetor.player.analytics.data.remote.model

sealed class Resource<out R> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val errorMessage: String) : Resource<Nothing>()
    data object Processing : Resource<Nothing>()
}
