/*
 * Builds the login request as a TaggedFlow carrying the caller's tag. The form map holds the
 * token, the encrypted device id and a short hash of the Android id, which is cached on the shared
 * sdkConfig value.
 */
package com.zalleto.karuta.playback.sdk

internal class BuildRequestFlow(private val repository: AuthStateChecker, private val token: String) {

    operator fun invoke(tag: String) = TaggedFlow(
        repository
            .remoteDataSource
            .loginApi
            .login(
                RequestParamsFactory.buildDefaultParams(),
                hashMapOf<String, String>().apply {
                    put("format_version", "6")
                    put("token", token)
                    put("kkid", RequestParamsFactory.sdkConfig.value.encryptedDeviceId)
                    val deviceIdUtils = RequestParamsFactory.sdkConfig.value
                    // kkid2 is the first 8 characters of the hashed id, computed once and cached
                    if (deviceIdUtils.androidIdHash == "") {
                        // When md5 returns null the cache is left empty, so the next call computes
                        // the hash again.
                        deviceIdUtils.androidIdHash =
                            Md5Util.md5(deviceIdUtils.androidId)?.substring(0, 8)?.trim() ?: ""
                    }
                    put("kkid2", deviceIdUtils.androidIdHash)
                }
            ),
        tag
    )
}
