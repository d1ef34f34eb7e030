package com.lanretix.smartpass.repository

/**
 * A null result means the fetch failed, not that nothing exists.
 */
interface AbTestRepository {
    suspend fun getAbParameters(): List<AbParameter>?
    suspend fun getPushPreDialog(label: String): List<PushPreDialog>?
}
