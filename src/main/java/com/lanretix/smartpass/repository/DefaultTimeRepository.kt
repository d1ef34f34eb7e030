/*
 * Keeps a clock aligned to server time. getServerTime stores the offset between the server
 * timestamp and SystemClock.elapsedRealtime, and currentTimeMillis adds that offset back.
 */
package com.lanretix.smartpass.repository

import android.os.SystemClock
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject

class DefaultTimeRepository @Inject constructor(
    private val api: SmartpassApi
) : TimeRepository {

    /**
     * Null until a fetch succeeds; a failed getServerTime resets it to null.
     */
    private var serverOffset: Long? = null

    override suspend fun getServerTime() {
        serverOffset = getCurrentTimestamp()?.let { it - SystemClock.elapsedRealtime() }
    }

    private suspend fun getCurrentTimestamp(): Long? {
        return try {
            api.getFlamingoHeaderDatetime()
        } catch (e: SmartpassApiException) {
            null
        }
    }

    override fun currentTimeMillis(): Long {
        // For example, an offset of 1,000,000 with elapsedRealtime at 5,000 gives 1,005,000.
        // Without an offset, the device wall clock is used instead.
        return serverOffset?.let { SystemClock.elapsedRealtime() + it } ?: System.currentTimeMillis()
    }
}
