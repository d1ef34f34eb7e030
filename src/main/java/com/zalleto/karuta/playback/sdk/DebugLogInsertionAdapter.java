package com.zalleto.karuta.playback.sdk;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalleto.karuta.playback.database.PlaybackSDKDatabase_Impl;

public final class DebugLogInsertionAdapter extends EntityInsertionAdapter {
    public final DebugLogDaoImpl dao;

    public DebugLogInsertionAdapter(DebugLogDaoImpl debugLogDaoImpl, PlaybackSDKDatabase_Impl playbackSDKDatabase_Impl) {
        super(playbackSDKDatabase_Impl);
        this.dao = debugLogDaoImpl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        DebugLogEntity debugLogEntity = (DebugLogEntity) entity;
        // A logId of 0 becomes NULL through nullif in the query, so SQLite assigns a new id. Any
        // other value replaces the row with that id.
        statement.bindLong(1, debugLogEntity.logId);
        statement.bindLong(2, debugLogEntity.timestamp);
        String str = debugLogEntity.msno;
        // msno and level are NOT NULL columns, so binding null there makes the insert fail with a
        // constraint error.
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str);
        }
        LogLevel2 logLevel2 = debugLogEntity.level;
        if (logLevel2 == null) {
            statement.bindNull(4);
        } else {
            this.dao.getClass();
            int iOrdinal = logLevel2.ordinal();
            // Ordinals map to strings as 0 INFO, 1 DEBUG, 2 ERROR, 3 VERBOSE, 4 WARNING.
            // Reordering LogLevel2 changes the stored strings, and any ordinal above 4 throws.
            String str2 = iOrdinal != 0 ? iOrdinal != 1 ? iOrdinal != 2 ? iOrdinal != 3 ? iOrdinal != 4 ? null : "WARNING" : "VERBOSE" : "ERROR" : "DEBUG" : "INFO";
            if (str2 == null) {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + logLevel2);
            }
            statement.bindString(4, str2);
        }
        String str3 = debugLogEntity.label;
        // label and log are nullable columns, so null is stored as is.
        if (str3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str3);
        }
        String str4 = debugLogEntity.log;
        if (str4 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str4);
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `debug_log` (`id`,`timestamp`,`msno`,`level`,`label`,`log`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
