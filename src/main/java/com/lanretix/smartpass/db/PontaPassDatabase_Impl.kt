/*
 * Concrete Room database for the click table. It supplies the open delegate that creates, drops
 * and validates the schema, an invalidation tracker watching the click table, and a ClickDao built
 * lazily. Room calls createOpenDelegate when the database is first opened. On a new file
 * createAllTables builds the schema, onValidateSchema checks an existing file against the expected
 * shape, and onOpen starts invalidation tracking. No migrations or type converters are registered,
 * so those lookups return empty collections.
 */
package com.lanretix.smartpass.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.lanretix.smartpass.db.click.ClickDao
import com.lanretix.smartpass.db.click.ClickDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "RedundantSuppression")
public class PontaPassDatabase_Impl : PontaPassDatabase() {
  /**
   * Built on the first getClickDao call and reused afterwards, bound to this database instance.
   */
  private val clickDao: Lazy<ClickDao> = lazy {
    ClickDao_Impl(this as RoomDatabase)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker {
    // The version 1 matches the @Database declaration. The first string is the same identity hash
    // written into room_master_table below, so a later open can compare it with the stored value.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "173e45ee63bdaa8d7580bce3f59c27f1", "d7c1198ff3e2b9fbd10ae32866ce3b1f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // frame_id is the primary key, so each frame has at most one row; the DAO's INSERT OR
        // IGNORE relies on this to skip frames that already exist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `click` (`frame_id` TEXT NOT NULL, `click_count` INTEGER NOT NULL, PRIMARY KEY(`frame_id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_click_frame_id` ON `click` (`frame_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_click_click_count` ON `click` (`click_count`)")
        // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row across
        // repeated creation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '173e45ee63bdaa8d7580bce3f59c27f1')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only click is dropped; room_master_table stays in place.
        connection.execSQL("DROP TABLE IF EXISTS `click`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts invalidation tracking on this connection so observers of click hear about later
        // writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any FTS sync triggers before migrating; none exist for this schema.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo, with two NOT NULL columns, frame_id as primary key position
      // 1, two non-unique ascending indices and no foreign keys. It then compares this with what
      // read finds in the file, and any difference fails with a message listing both shapes.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsClick: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClick.put("frame_id", TableInfo.Column("frame_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Primary key position 0 marks click_count as outside the key.
        _columnsClick.put("click_count", TableInfo.Column("click_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClick: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClick: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesClick.add(TableInfo.Index("index_click_frame_id", false, listOf("frame_id"), listOf("ASC")))
        _indicesClick.add(TableInfo.Index("index_click_click_count", false, listOf("click_count"), listOf("ASC")))
        val _infoClick: TableInfo = TableInfo("click", _columnsClick, _foreignKeysClick, _indicesClick)
        val _existingClick: TableInfo = read(connection, "click")
        if (!_infoClick.equals(_existingClick)) {
          return ValidationResult(false, """
              |click(com.lanretix.smartpass.db.click.ClickEntity).
              | Expected:
              |""".trimMargin() + _infoClick + """
              |
              | Found:
              |""".trimMargin() + _existingClick)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only click is tracked, with no shadow tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "click")
  }

  public override fun clearAllTables() {
    // Deletes every click row; false states there are no foreign keys to account for while
    // clearing.
    super.performClear(false, "click")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // ClickDao contributes an empty converter list.
    _typeConvertersMap.put(ClickDao::class, ClickDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getClickDao(): ClickDao = clickDao.value
}
