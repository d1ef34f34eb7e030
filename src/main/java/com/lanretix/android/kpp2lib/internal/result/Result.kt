/*
 * Turns internal outcomes into the public Kpp2LibClient.Result. Each params array holds a type and
 * a result code. The code becomes Result.code, and both values, after the API number, are packed
 * into a KPP2Lib message. toResult serves fixed outcomes, while fromServerError maps server error
 * codes.
 */
package com.lanretix.android.kpp2lib.internal.result

import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.util.LogUtil

internal object Result {
    const val SYNC: String = "Sync"

    private const val TYPE_SYNC: Int = 0
    private const val RESULT_OK = 1
    private const val RESULT_BUSY = 2
    private const val RESULT_QUEUE_FULL = 4
    private const val RESULT_NETWORK_ERROR: Int = 51
    private const val RESULT_UNKNOWN_ERROR: Int = 52
    private const val RESULT_RETRY: Int = 53
    private const val RESULT_RETRY_LATER: Int = 54
    private const val RESULT_DEFAULT_ERROR: Int = 55

    val syncParams: Array<Int> = arrayOf(TYPE_SYNC, 0)
    val okParams: Array<Int> = arrayOf(TYPE_SYNC, RESULT_OK)
    val busyParams: Array<Int> = arrayOf(TYPE_SYNC, RESULT_BUSY)
    val queueFullParams: Array<Int> = arrayOf(TYPE_SYNC, RESULT_QUEUE_FULL)
    val networkErrorParams: Array<Int> = arrayOf(TYPE_SYNC, RESULT_NETWORK_ERROR)
    val unknownErrorParams: Array<Int> = arrayOf(TYPE_SYNC, RESULT_UNKNOWN_ERROR)
    val retryParams: Array<Int> = arrayOf(1, RESULT_RETRY)
    val retryLaterParams: Array<Int> = arrayOf(1, RESULT_RETRY_LATER)
    val defaultErrorParams: Array<Int> = arrayOf(1, RESULT_DEFAULT_ERROR)

    // Build a result from the given result parameters
    fun toResult(apiNo: Int, params: Array<Int>, option: String): Kpp2LibClient.Result {
        // Each field is zero-padded to two digits. For example, apiNo 2 with queueFullParams gives
        // KPP2Lib020004 and code 4.
        val message = String.format("KPP2Lib%02d%02d%02d", apiNo, params[0], params[1])
        LogUtil.logInfo("$message $option")
        return Kpp2LibClient.Result(params[1], message)
    }

    // Build a result from the result info of the server
    fun fromServerError(apiNo: Int, serverErrorCode: String, serverErrorMessage: String): Kpp2LibClient.Result {
        // Only API numbers 1 and 3 map specific server codes. For example, apiNo 1 with code 4017
        // picks retryLaterParams, giving message KPP2Lib010154_<message>_4017 and code 54.
        // Unlisted codes and other APIs get the default error, code 55.
        val params: Array<Int> =
                if (apiNo == 1 || apiNo == 3) {
                    when (serverErrorCode) {
                        "4011" -> retryParams
                        "4017" -> retryLaterParams
                        "4016" -> retryLaterParams
                        "4102" -> retryParams
                        "5001" -> retryParams
                        else -> defaultErrorParams
                    }
                } else {
                    defaultErrorParams
                }
        val message = String.format(
                "KPP2Lib%02d%02d%02d_%s_%s", apiNo, params[0], params[1], serverErrorMessage, serverErrorCode
        )
        LogUtil.logInfo("$message ")
        return Kpp2LibClient.Result(params[1], message)
    }
}
