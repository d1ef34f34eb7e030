package jp.bravovel.aupay.data

/** The outcome of a remote call: the data, or what went wrong. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Throwable) : Result<Nothing>()
}
