/*
 * Fetches an RSA key for a given action, vendor and video from the play-log API. The call goes
 * through the playback API caller, and the outcome is turned into a Result.
 */
package com.zalleto.smartpass.player.core.data

import com.zalleto.smartpass.player.core.model.BVOTTError
import com.zalleto.smartpass.player.core.model.Result
import com.zalleto.smartpass.player.core.network.PlayLogApi
import com.zalleto.smartpass.player.core.network.PlaybackApiCaller
import com.zalleto.smartpass.player.core.network.data.RSAKeyResponse

class LogRemoteDataSourceImpl(
    private val playLogApi: PlayLogApi,
    private val apiCaller: PlaybackApiCaller
) : LogRemoteDataSource {
    suspend fun getRSAKey(
        action: String,
        vendor: String,
        video: String
    ): Result<String, Nothing> {
        return try {
            val response =
                apiCaller.execute<RSAKeyResponse> {
                    playLogApi.getRSAKey(action, vendor, video)
                }
            // Only the key field of the response is passed on to the caller.
            Result.Success(response.key)
        } catch (e: Exception) {
            // Only Exception subclasses are caught here, while the local source catches every
            // Throwable; a null message becomes an empty string.
            Result.Error<Nothing>(BVOTTError(e.message ?: ""))
        }
    }
}
