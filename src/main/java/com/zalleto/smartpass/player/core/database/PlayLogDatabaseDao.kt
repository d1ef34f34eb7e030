/*
 * Defines the only SQL access to the playLog table: a replacing insert, a full read, and a delete
 * by path.
 */
package com.zalleto.smartpass.player.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalleto.smartpass.player.core.model.PlayLogEntity

@Dao
interface PlayLogDatabaseDao {

    /**
     * On a key conflict the existing row is overwritten instead of the insert failing. This method
     * is not suspending, so it has to be called off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(playLog: PlayLogEntity)

    @Query("SELECT * FROM playLog")
    suspend fun getAllPlayLogs(): List<PlayLogEntity>

    /**
     * Removes every row whose path equals the argument. A path with no match deletes nothing.
     */
    @Query("DELETE FROM playLog WHERE path = :path")
    fun delete(path: String)
}
