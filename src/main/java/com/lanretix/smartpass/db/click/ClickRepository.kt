package com.lanretix.smartpass.db.click

/**
 * Mirrors ClickDao, but insertIfAbsent is not part of it.
 */
interface ClickRepository {
    suspend fun selectAll(): List<ClickEntity>
    suspend fun incrementClickCount(frameId: String): Int
    suspend fun deleteAll(): Int
}
