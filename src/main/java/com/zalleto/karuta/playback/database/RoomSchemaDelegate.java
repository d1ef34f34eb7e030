/*
 * Schema callbacks for version 1 of the playback database, invoked by Room's open helper.
 * createAllTables creates both tables and writes the identity hash. onOpen gives the live database
 * to PlaybackSDKDatabase_Impl and starts invalidation tracking before it notifies the registered
 * callbacks. onValidateSchema compares the expected columns of each table with what is on disk.
 * The callback list is read again through the database's static accessor on every use.
 */
package com.zalleto.karuta.playback.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

public final class RoomSchemaDelegate extends RoomOpenHelper.Delegate {
    public final PlaybackSDKDatabase_Impl database;

    public RoomSchemaDelegate(PlaybackSDKDatabase_Impl $database) {
        // Room compares this version with the file's stored version to choose between creating the
        // tables and migrating them.
        super(1);
        this.database = $database;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Because id is AUTOINCREMENT, an id bound as 0 becomes NULL through the insert adapter's
        // nullif, and SQLite then assigns the next id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `debug_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `msno` TEXT NOT NULL, `level` TEXT NOT NULL, `label` TEXT, `log` TEXT)");
        // play_datetime alone is the primary key, so the table holds at most one row for each play
        // time value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `metering_log` (`song_id` TEXT NOT NULL, `play_datetime` INTEGER NOT NULL, `played_time` INTEGER NOT NULL, `play_status` INTEGER NOT NULL, `imei` TEXT NOT NULL, `imsi` TEXT NOT NULL, `song_length` INTEGER NOT NULL, `kkid` TEXT NOT NULL, `play_mode` INTEGER NOT NULL, PRIMARY KEY(`play_datetime`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; it must equal the first hash that createOpenHelper
        // passes to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab0708df96dae208a612944ff0064649')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on destructive migration; once both tables are dropped, each registered callback is
        // told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `debug_log`");
        db.execSQL("DROP TABLE IF EXISTS `metering_log`");
        PlaybackSDKDatabase_Impl $database = this.database;
        // The callback list may be null when no callbacks were registered, so it is checked before
        // iterating.
        if (PlaybackSDKDatabase_Impl.getCallbacks($database) != null) {
            int size = PlaybackSDKDatabase_Impl.getCallbacks($database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) PlaybackSDKDatabase_Impl.getCallbacks($database).get(i)).onDestructiveMigration(db);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase db) {
        // Only notifies callbacks, because createAllTables has already built the tables.
        PlaybackSDKDatabase_Impl $database = this.database;
        if (PlaybackSDKDatabase_Impl.getCallbacks($database) != null) {
            int size = PlaybackSDKDatabase_Impl.getCallbacks($database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) PlaybackSDKDatabase_Impl.getCallbacks($database).get(i)).onCreate(db);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase db) {
        PlaybackSDKDatabase_Impl $database = this.database;
        // The order matters: the database reference and the invalidation tracker are set up before
        // the user onOpen callbacks run, so any callback that queries or observes tables finds
        // them ready.
        PlaybackSDKDatabase_Impl.setDatabase($database, db);
        PlaybackSDKDatabase_Impl.initInvalidationTracker($database, db);
        if (PlaybackSDKDatabase_Impl.getCallbacks($database) != null) {
            int size = PlaybackSDKDatabase_Impl.getCallbacks($database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) PlaybackSDKDatabase_Impl.getCallbacks($database).get(i)).onOpen(db);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap columnsDebugLog = new HashMap(6);
        // Column arguments are the name, the type, notNull, the primary-key position (1 for id, 0
        // otherwise), no default value and the entity-created origin.
        columnsDebugLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columnsDebugLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        columnsDebugLog.put("msno", new TableInfo.Column("msno", "TEXT", true, 0, null, 1));
        columnsDebugLog.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, 1));
        columnsDebugLog.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        columnsDebugLog.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, 1));
        // The empty sets mean no foreign keys and no indices are expected.
        TableInfo infoDebugLog = new TableInfo("debug_log", columnsDebugLog, new HashSet(0), new HashSet(0));
        TableInfo existingDebugLog = TableInfo.read(db, "debug_log");
        // TableInfo.read loads the real layout from the file; on a mismatch the failed result
        // carries both layouts, and Room reports it as a failed migration.
        if (!infoDebugLog.equals(existingDebugLog)) {
            return new RoomOpenHelper.ValidationResult(false, "debug_log(com.zalleto.karuta.debuglog.datasource.entity.DebugLogEntity).\n Expected:\n" + infoDebugLog + "\n Found:\n" + existingDebugLog);
        }
        HashMap columnsMeteringLog = new HashMap(9);
        columnsMeteringLog.put("song_id", new TableInfo.Column("song_id", "TEXT", true, 0, null, 1));
        // play_datetime is the only column with primary-key position 1, which matches PRIMARY
        // KEY(`play_datetime`) in createAllTables.
        columnsMeteringLog.put("play_datetime", new TableInfo.Column("play_datetime", "INTEGER", true, 1, null, 1));
        columnsMeteringLog.put("played_time", new TableInfo.Column("played_time", "INTEGER", true, 0, null, 1));
        columnsMeteringLog.put("play_status", new TableInfo.Column("play_status", "INTEGER", true, 0, null, 1));
        columnsMeteringLog.put("imei", new TableInfo.Column("imei", "TEXT", true, 0, null, 1));
        columnsMeteringLog.put("imsi", new TableInfo.Column("imsi", "TEXT", true, 0, null, 1));
        columnsMeteringLog.put("song_length", new TableInfo.Column("song_length", "INTEGER", true, 0, null, 1));
        columnsMeteringLog.put("kkid", new TableInfo.Column("kkid", "TEXT", true, 0, null, 1));
        columnsMeteringLog.put("play_mode", new TableInfo.Column("play_mode", "INTEGER", true, 0, null, 1));
        TableInfo infoMeteringLog = new TableInfo("metering_log", columnsMeteringLog, new HashSet(0), new HashSet(0));
        TableInfo existingMeteringLog = TableInfo.read(db, "metering_log");
        if (!infoMeteringLog.equals(existingMeteringLog)) {
            return new RoomOpenHelper.ValidationResult(false, "metering_log(com.zalleto.karuta.playback.database.model.MeteringLogEntity).\n Expected:\n" + infoMeteringLog + "\n Found:\n" + existingMeteringLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
