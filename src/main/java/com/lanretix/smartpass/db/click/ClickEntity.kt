/*
 * Maps one click row: a frame id, which as primary key appears at most once, and its click count.
 */
package com.lanretix.smartpass.db.click

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "click",
    primaryKeys = ["frame_id"],
    indices = [
        Index(value = ["frame_id"]),
        Index(value = ["click_count"])
    ]
)
data class ClickEntity(
    @ColumnInfo(name = "frame_id") val frameId: String,
    @ColumnInfo(name = "click_count") val clickCount: Int,
)
