package com.lanretix.smartpass.repository

/**
 * getServerTime returns Any?, while currentTimeMillis gives a plain Long.
 */
interface TimeRepository {
    suspend fun getServerTime(): Any?
    fun currentTimeMillis(): Long
}
