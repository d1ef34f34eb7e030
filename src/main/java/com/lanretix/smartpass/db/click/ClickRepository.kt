package com.lanretix.smartpass.db.click

/**
 * Mirrors ClickDao, but insertIfAbsent is not part of it.
 */
interface ClickRepository {
    suspend fun selectAll(): List<ClickEntity>
    /**
     * Adds one click to the frame, inserting its row first when there is none.
     */
    suspend fun incrementClick(frameId: String)
    suspend fun deleteAll(): Int
}
