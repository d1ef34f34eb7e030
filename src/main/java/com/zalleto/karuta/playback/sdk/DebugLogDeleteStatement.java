/*
 * Reusable Room statement that deletes debug_log rows older than a bound timestamp.
 */
package com.zalleto.karuta.playback.sdk;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DebugLogDeleteStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The comparison is strict, so a row whose timestamp equals the bound value is kept.
        return "DELETE FROM debug_log WHERE timestamp < ?";
    }

    public DebugLogDeleteStatement(RoomDatabase database) {
        super(database);
    }
}
