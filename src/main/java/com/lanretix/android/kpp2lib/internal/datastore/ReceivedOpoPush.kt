package com.lanretix.android.kpp2lib.internal.datastore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class ReceivedOpoPush {
    companion object {
        private val instance = ReceivedOpoPush()
    }

    private var dbHelper: DbHelper? = null

    class DbHelper(
            context: Context,
            name: String,
            factory: SQLiteDatabase.CursorFactory?,
            version: Int
    ) : SQLiteOpenHelper(
            context, name, factory, version
    ) {
        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        }

        /**
         * As an INTEGER PRIMARY KEY, _no aliases the SQLite rowid. Because opo_id is UNIQUE,
         * inserting an id that is already stored fails.
         */
        override fun onCreate(db: SQLiteDatabase?) {
            db?.execSQL(
                    "CREATE TABLE IF NOT EXISTS ring_buffer ("
                            + "_no INTEGER PRIMARY KEY, "
                            + "opo_id TEXT NOT NULL UNIQUE)"
            )
        }
    }
}
