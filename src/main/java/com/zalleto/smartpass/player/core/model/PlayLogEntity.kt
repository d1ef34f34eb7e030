/*
 * Room entity for table playLog: each row holds a path, keyed by an id Room generates when
 * inserted as 0.
 */
package com.zalleto.smartpass.player.core.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playLog")
data class PlayLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    @ColumnInfo(name = "path")
    val path: String
) {
    companion object
}
