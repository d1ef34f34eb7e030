/*
 * Declares the click table queries. They read every row, add a frame at count 1 unless its row
 * exists, add one to a frame's count while returning the rows changed, and delete all rows.
 */
package com.lanretix.smartpass.db.click

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ClickDao {

    @Query("SELECT * FROM click")
    suspend fun selectAll(): List<ClickEntity>


    @Query(
        """
        INSERT OR IGNORE INTO click (frame_id, click_count)
        VALUES (:frameId, 1)
    """
    )
    suspend fun insertIfAbsent(frameId: String)

    @Query(
        """
        UPDATE click
        SET click_count = click_count + 1
        WHERE frame_id = :frameId
    """
    )
    suspend fun incrementClickCount(frameId: String): Int

    @Query("DELETE FROM click")
    suspend fun deleteAll(): Int

}
