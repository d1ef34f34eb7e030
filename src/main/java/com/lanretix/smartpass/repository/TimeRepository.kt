package com.lanretix.smartpass.repository

/**
 * getServerTime fetches the server clock once; currentTimeMillis follows it from then on and
 * uses the device clock before that.
 */
interface TimeRepository {
    suspend fun getServerTime()
    fun currentTimeMillis(): Long
}
