/*
 * Runs each ClickDao query on a connection lent by performSuspending. Each method prepares a
 * statement, binds frameId to its single placeholder, steps it, and always closes the statement in
 * finally, even if stepping throws. selectAll asks for a read-only connection without a
 * transaction, while every write runs in a transaction. The Int results are the changed-row count
 * read from the same connection.
 */
package com.lanretix.smartpass.db.click

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "RedundantSuppression")
public class ClickDao_Impl(
  private val db: RoomDatabase,
) : ClickDao {
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  public override suspend fun selectAll(): List<ClickEntity> {
    val _sql: String = "SELECT * FROM click"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are located by name once, so the SELECT * column order does not matter; a
        // missing column throws.
        val _columnIndexOfFrameId: Int = getColumnIndexOrThrow(_stmt, "frame_id")
        val _columnIndexOfClickCount: Int = getColumnIndexOrThrow(_stmt, "click_count")
        val _result: MutableList<ClickEntity> = mutableListOf()
        // Each step yields one row, so an empty table returns an empty list.
        while (_stmt.step()) {
          val _item: ClickEntity
          val _tmpFrameId: String
          _tmpFrameId = _stmt.getText(_columnIndexOfFrameId)
          val _tmpClickCount: Int
          // click_count is read as a Long and narrowed, so a stored value above Int.MAX_VALUE
          // would wrap.
          _tmpClickCount = _stmt.getLong(_columnIndexOfClickCount).toInt()
          _item = ClickEntity(frameId = _tmpFrameId,clickCount = _tmpClickCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertIfAbsent(frameId: String) {
    val _sql: String = "\n        INSERT OR IGNORE INTO click (frame_id, click_count)\n        VALUES (?, 1)\n    "
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, frameId)
        // If the frame already has a row it is ignored and its count is unchanged; otherwise a new
        // row starts at 1.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun incrementClickCount(frameId: String): Int {
    val _sql: String = "\n        UPDATE click\n        SET click_count = click_count + 1\n        WHERE frame_id = ?\n    "
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, frameId)
        _stmt.step()
        // Because frame_id is the primary key, this is 1 when the frame has a row and 0 when it
        // has none.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Int {
    val _sql: String = "DELETE FROM click"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Rows deleted, which is 0 on an empty table.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }
}
