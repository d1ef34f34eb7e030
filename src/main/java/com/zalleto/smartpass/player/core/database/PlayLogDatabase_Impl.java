/*
 * Defines the Room database behind the play log: a single playLog table at schema version 1, plus
 * Room's master table holding an identity hash. createOpenHelper wires OpenHelperDelegate into the
 * SQLite open helper, and the delegate creates, drops, validates and opens the schema, passing
 * each lifecycle step on to registered callbacks. The DAO is built lazily on first request and
 * shared afterwards, and clearAllTables empties the table and compacts the file.
 */
package com.zalleto.smartpass.player.core.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayLogDatabase_Impl extends PlayLogDatabase {
    /**
     * Volatile so that a thread skipping the lock in playLogDao still sees a fully constructed DAO
     * written by another thread.
     */
    public volatile PlayLogDatabaseDao_Impl playLogDao;

    /**
     * Receives the open helper's lifecycle calls; the version given to its constructor is the
     * schema version Room compares with the file.
     */
    protected class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        @Override
        public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
        }

        protected OpenHelperDelegate(int version) {
            super(version);
        }

        @Override
        public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
            // id autoincrements and path cannot be null; these columns must agree with
            // onValidateSchema and with the DAO's insert and delete SQL.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `playLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 stores the identity hash, and RoomOpenHelper compares it on open with the
            // hash passed in createOpenHelper, so the two strings must change together.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed2afe0ddf7d883625b586d95966f54c')");
        }

        @Override
        public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `playLog`");
            List<? extends RoomDatabase.Callback> list = PlayLogDatabase_Impl.this.mCallbacks;
            if (list != null) {
                // Callbacks hear about the destructive drop only after the table is gone.
                Iterator it = PlayLogDatabase_Impl.this.mCallbacks.iterator();
                while (it.hasNext()) {
                    ((RoomDatabase.Callback) it.next()).onDestructiveMigration(_db);
                }
            }
        }

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase _db) {
            List<? extends RoomDatabase.Callback> list = PlayLogDatabase_Impl.this.mCallbacks;
            if (list != null) {
                Iterator it = PlayLogDatabase_Impl.this.mCallbacks.iterator();
                while (it.hasNext()) {
                    ((RoomDatabase.Callback) it.next()).onCreate(_db);
                }
            }
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase _db) {
            // mDatabase is set and the invalidation tracker is initialised before the callbacks
            // run, so any query a callback makes sees a ready database.
            PlayLogDatabase_Impl.this.mDatabase = _db;
            PlayLogDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (PlayLogDatabase_Impl.this.mCallbacks != null) {
                Iterator it = PlayLogDatabase_Impl.this.mCallbacks.iterator();
                while (it.hasNext()) {
                    ((RoomDatabase.Callback) it.next()).onOpen(_db);
                }
            }
        }

        @Override
        public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
            // Removes any full-text-search sync triggers before a migration runs; this schema
            // declares no FTS tables.
            DBUtil.dropFtsSyncTriggers(_db);
        }

        @Override
        @NonNull
        public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> map = new HashMap<>(2);
            // Column arguments are name, type, not-null, primary-key position (1 makes id the key,
            // 0 means not part of it), default value and creation source.
            map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            map.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
            TableInfo tableInfo = new TableInfo("playLog", map, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            TableInfo tableInfoRead = TableInfo.read(_db, "playLog");
            // Equality compares columns, foreign keys and indices; for example, a file whose path
            // column allows null differs on not-null, so validation fails and the message shows
            // the expected and found tables.
            if (tableInfo.equals(tableInfoRead)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "playLog(com.zalleto.smartpass.player.core.model.PlayLogEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
        }
    }

    @Override
    @NonNull
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate's version 1, the identity hash and a legacy hash go to RoomOpenHelper,
        // which creates, migrates or validates the file when it is opened.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new OpenHelperDelegate(1), "ed2afe0ddf7d883625b586d95966f54c", "9f50c7aef13d9dfe34d60e880aacbf12")).build());
    }

    @Override
    @NonNull
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views; only playLog is watched, so writes to it notify its
        // observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "playLog");
    }

    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, because the SQL below blocks.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `playLog`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // This runs in finally, so the checkpoint happens even when the delete fails; the
            // returned cursor is closed at once.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    // Lazily creates the DAO with double-checked locking
    @Override
    public final PlayLogDatabaseDao playLogDao() {
        if (this.playLogDao != null) {
            return this.playLogDao;
        }
        PlayLogDatabaseDao_Impl dao;
        synchronized (this) {
            // The second null check, made under the lock, keeps two racing threads from each
            // creating a DAO.
            if (this.playLogDao == null) {
                this.playLogDao = new PlayLogDatabaseDao_Impl(this);
            }
            dao = this.playLogDao;
        }
        return dao;
    }

    @Override
    @NonNull
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns empty collections, since no auto-migrations or migration specs are declared.
        return new ArrayList<>();
    }

    @Override
    @NonNull
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The DAO needs no type converters, so it maps to an empty list.
        map.put(PlayLogDatabaseDao.class, Collections.EMPTY_LIST);
        return map;
    }
}
