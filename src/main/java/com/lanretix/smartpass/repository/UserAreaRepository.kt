package com.lanretix.smartpass.repository

/**
 * fetchUserArea returns Any?, so callers must check its type themselves.
 */
interface UserAreaRepository {
    suspend fun fetchUserArea(userId: String): Any?
}
