package com.lanretix.smartpass.repository

/**
 * fetchUvCount returns Any?, so the count's type is left to callers.
 */
interface UvRepository {
    suspend fun fetchUvCount(areaCode: String): Any?
}
