/*
 * Declares the Room database at schema version 1, holding only the click table and exposing its
 * DAO.
 */
package com.lanretix.smartpass.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanretix.smartpass.db.click.ClickDao
import com.lanretix.smartpass.db.click.ClickEntity

@Database(
    entities = [
        ClickEntity::class,
    ],
    version = 1,
)
abstract class PontaPassDatabase : RoomDatabase() {
    abstract fun getClickDao(): ClickDao
}
