/*
 * Binds a DebugLogEntity to the debug_log insert, filling the six parameters in query order and
 * turning the level enum into its stored name. Because the statement is INSERT OR REPLACE, a row
 * with an existing id is replaced.
 */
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
        // A logId of 0 becomes NULL through nullif, so SQLite assigns a new id; any other value
        // inserts or replaces that id.
        statement.bindLong(1, debugLogEntity.logId);
        statement.bindLong(2, debugLogEntity.timestamp);
        String msno = debugLogEntity.msno;
        // msno is NOT NULL in the table, so binding null here makes the insert fail with a
        // constraint error.
        if (msno == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, msno);
        }
        LogLevel2 logLevel2 = debugLogEntity.level;
        if (logLevel2 == null) {
            statement.bindNull(4);
        } else {
            this.dao.getClass();
            int ordinal = logLevel2.ordinal();
            // Maps ordinal to stored name: 0 INFO, 1 DEBUG, 2 ERROR, 3 VERBOSE, 4 WARNING; for
            // example, ordinal 2 binds "ERROR". Any other ordinal throws below, so a new LogLevel2
            // constant also needs a case here.
            String level = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : "WARNING" : "VERBOSE" : "ERROR" : "DEBUG" : "INFO";
            if (level == null) {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + logLevel2);
            }
            statement.bindString(4, level);
        }
        String label = debugLogEntity.label;
        if (label == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, label);
        }
        String log = debugLogEntity.log;
        if (log == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, log);
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `debug_log` (`id`,`timestamp`,`msno`,`level`,`label`,`log`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
