package com.lanretix.android.kpp2lib.internal.datastore

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class ReceivedOpoPush {
    companion object {
        private val instance = ReceivedOpoPush()

        /** Number of OPO ids the ring buffer keeps; older ones are dropped. */
        private const val CAPACITY = 100

        /**
         * Records an OPO id as received. Returns true when the id is new (the record was added),
         * false when it was already received, so each push is shown once. The helper is opened
         * lazily under the store's lock.
         */
        fun updateRecord(context: Context, opoId: String): Boolean {
            synchronized(instance) {
                val helper = instance.dbHelper ?: DbHelper(
                    context.applicationContext, "com_lanretix_android_kpp2lib_db", null, 1
                ).also { instance.dbHelper = it }
                val db = helper.writableDatabase
                db.rawQuery(
                    "SELECT _no FROM ring_buffer WHERE opo_id = ?", arrayOf(opoId)
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        return false
                    }
                }
                val values = ContentValues().apply { put("opo_id", opoId) }
                db.insert("ring_buffer", null, values)
                db.execSQL(
                    "DELETE FROM ring_buffer WHERE _no NOT IN "
                            + "(SELECT _no FROM ring_buffer ORDER BY _no DESC LIMIT ?)",
                    arrayOf<Any>(CAPACITY)
                )
                return true
            }
        }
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
