/*
 * Stores click counts through the DAO and creates a row on a frame's first click.
 */
package com.lanretix.smartpass.db.click

import javax.inject.Inject

internal class DefaultClickRepository @Inject constructor(
    private val clickDao: ClickDao,
) : ClickRepository {
    override suspend fun deleteAll(): Int = clickDao.deleteAll()

    override suspend fun selectAll(): List<ClickEntity> = clickDao.selectAll()

    override suspend fun incrementClick(frameId: String) {
        // Zero updated rows means no row exists yet, so one is inserted.
        if (clickDao.incrementClickCount(frameId) == 0) {
            clickDao.insertIfAbsent(frameId)
        }
    }
}
