/*
 * Wraps the SELa SDK in a singleton and turns its three callback APIs into suspend functions. Api1
 * and Api2 resume with the code only when the callback reports 1, and otherwise throw
 * SELaResultException. Api3 goes through Api3ResultCallback, and its result is cast back to
 * Result2. The exception turns the raw code and API type into a code string such as "1S-3", a
 * message for the user and a description.
 */
package com.lanretix.pass.launcher.pay

import android.app.Application
import com.lanretix.android.sela.secure.SELa
import com.lanretix.android.smartpass.R
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class SELaManager @Inject constructor(application: Application) {

    enum class ApiType(val type: Int) {
        Api1(1),
        Api2(2),
        Api3(3)
    }

    /**
     * Kotlin runs init blocks and property initializers top to bottom, so initialize is always
     * called before getInstance in the field below.
     */
    init {
        SELa.initialize(application.applicationContext)
    }

    private val sela = SELa.getInstance()

    /**
     * The initialized SDK, for reading what it reports about itself (its version).
     */
    val seLa: SELa get() = sela

    suspend fun callApi1(): Int {
        return suspendCancellableCoroutine { continuation ->
            sela.api1(
                SELa.ResultCallback {
                    // Only 1 counts as success. Any other code, e.g. 3, becomes an exception
                    // tagged Api1 whose resultCode is "1S-3".
                    if (it == 1) {
                        continuation.resume(it)
                    } else {
                        continuation.resumeWithException(SELaResultException(it, ApiType.Api1))
                    }
                }
            )
        }
    }

    suspend fun callApi2(): Int {
        return suspendCancellableCoroutine { continuation ->
            sela.api2(
                SELa.ResultCallback {
                    if (it == 1) {
                        continuation.resume(it)
                    } else {
                        continuation.resumeWithException(SELaResultException(it, ApiType.Api2))
                    }
                }
            )
        }
    }

    /**
     * Asks SELa for the line's token set (the JWE in mi). A failure is thrown as
     * SELaResultException tagged Api3.
     */
    suspend fun callApi3(): SELa.Result2 {
        // This suspends as Any because Api3ResultCallback takes a CancellableContinuation<Any>.
        // Its only resume passes a Result2, so the cast matches that value.
        return suspendCancellableCoroutine<Any> { continuation ->
            sela.api3(SELa.DEFAULT_CONDITION, null, Api3ResultCallback(continuation))
        } as SELa.Result2
    }

    class SELaResultException(val errorCode: Int, val apiType: ApiType) : Exception() {
        /**
         * Built from the API type number and the error code. 1 gives null, a listed code such as
         * 501 on Api2 gives "2S-501", and an unlisted code such as 7 gives "2S-999".
         */
        val resultCode: String?
            get() {
                return when (errorCode) {
                    1 -> {
                        null // SUCCESS
                    }

                    2, 3, 4, 121, 122, 123, 124, 301, 401, 501, 502, 901 -> {
                        "${apiType.type}S-$errorCode" // SDKの正常系のエラーコード(準正常)
                    }

                    else -> {
                        "${apiType.type}S-999" // SDKの異常系のエラーコード
                    }
                }
            }

        /**
         * Codes 3 and 4 pick a VPN string on Api1 and a proxy string on Api2, but Api3 gets empty
         * text. Other codes use the same format as resultCode.
         */
        fun getDisplayMessage(context: Application): String {
            return when (errorCode) {
                1 -> {
                    ""
                }

                3 -> {
                    when (apiType) {
                        ApiType.Api1 -> context.getString(R.string.phone_auth_detect_vpn1)
                        ApiType.Api2 -> context.getString(R.string.phone_auth_detect_proxy1)
                        else -> ""
                    }
                }

                4 -> {
                    when (apiType) {
                        ApiType.Api1 -> context.getString(R.string.phone_auth_detect_vpn2)
                        ApiType.Api2 -> context.getString(R.string.phone_auth_detect_proxy2)
                        else -> ""
                    }
                }

                2, 121, 122, 123, 124, 301, 401, 501, 502, 901 -> {
                    "${apiType.type}S-$errorCode" // SDKの正常系のエラーコード(準正常)
                }

                else -> {
                    "${apiType.type}S-999" // SDKの異常系のエラーコード
                }
            }
        }

        /**
         * Ignores the API type. 3 and 4 map to the Wi-Fi description, 501 to the server-busy
         * string, and any other code except 1 to the certification error.
         */
        fun getErrorDescription(context: Application): String {
            return when (errorCode) {
                1 -> {
                    ""
                }

                3, 4 -> {
                    context.getString(R.string.phone_auth_description_wifi)
                }

                501 -> {
                    context.getString(R.string.phone_auth_error_server_busy)
                }

                else -> {
                    context.getString(R.string.phone_auth_error_certification)
                }
            }
        }
    }
}
