/*
 * Room database implementation for the debug_log and metering_log tables. createOpenHelper hands a
 * RoomSchemaDelegate to the SQLite open helper, and when the database opens the delegate calls
 * back through the static accessors here to store the open database and start invalidation
 * tracking. The two DAO getters each build their DAO lazily, once per database instance, and
 * clearAllTables empties both tables in one transaction.
 */
package com.zalleto.karuta.playback.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalleto.karuta.playback.sdk.ConverterKey;
import com.zalleto.karuta.playback.sdk.DebugLogDaoImpl;
import com.zalleto.karuta.playback.sdk.Disposable;
import com.zalleto.karuta.playback.sdk.MeteringLogDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlaybackSDKDatabase_Impl extends PlaybackSDKDatabase {
    /**
     * Both fields are volatile so that a getter's unlocked first read sees a DAO that another
     * thread has fully built.
     */
    public volatile DebugLogDaoImpl debugLogDao;
    public volatile MeteringLogDaoImpl meteringLogDao;

    // Lets the schema delegate reach RoomDatabase's protected members.
    public static List getCallbacks(PlaybackSDKDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(PlaybackSDKDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Called from the delegate's onOpen, before the invalidation tracker is initialized on the
        // same database.
        impl.mDatabase = database;
    }

    public static void initInvalidationTracker(PlaybackSDKDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The tracker watches these two table names, which must match the tables in
        // createAllTables; the empty maps mean there are no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "debug_log", "metering_log");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The first hash is the identity hash that createAllTables writes into room_master_table,
        // so the two values have to change together, or Room rejects the file when it opens.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomSchemaDelegate(this), "ab0708df96dae208a612944ff0064649", "a92b8550badac1ada463d4f0a1e8cb11");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public final List getAutoMigrations(Map map) {
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map getRequiredTypeConverters() {
        // Keys are the classes whose required type converters Room checks; both map to the shared
        // empty list, so neither needs a converter supplied.
        HashMap hashMap = new HashMap();
        List list = Collections.EMPTY_LIST;
        hashMap.put(ConverterKey.class, list);
        hashMap.put(Disposable.class, list);
        return hashMap;
    }

    @Override // com.zalleto.karuta.playback.database.PlaybackSDKDatabase
    public final DebugLogDaoImpl debugLogDao() {
        DebugLogDaoImpl debugLogDaoImpl;
        if (this.debugLogDao != null) {
            return this.debugLogDao;
        }
        // Double-checked creation under the instance lock, so callers racing past the null check
        // all get the same DAO.
        synchronized (this) {
            if (this.debugLogDao == null) {
                this.debugLogDao = new DebugLogDaoImpl(this);
            }
            debugLogDaoImpl = this.debugLogDao;
        }
        return debugLogDaoImpl;
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction; if either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back both.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `debug_log`");
            writableDatabase.execSQL("DELETE FROM `metering_log`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs even after a failure: the checkpoint flushes the write-ahead log so that VACUUM
            // can reclaim the freed pages.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.zalleto.karuta.playback.database.PlaybackSDKDatabase
    public final MeteringLogDaoImpl playbackSettingDao() {
        MeteringLogDaoImpl meteringLogDaoImpl;
        if (this.meteringLogDao != null) {
            return this.meteringLogDao;
        }
        synchronized (this) {
            if (this.meteringLogDao == null) {
                this.meteringLogDao = new MeteringLogDaoImpl(this);
            }
            meteringLogDaoImpl = this.meteringLogDao;
        }
        return meteringLogDaoImpl;
    }
}
