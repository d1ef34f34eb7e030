/*
 * Reusable Room statement that deletes debug_log rows stamped before a cutoff, capped at a row
 * count.
 */
package com.zalleto.karuta.playback.sdk;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DebugLogDeleteStatement2 extends SharedSQLiteStatement {
    public DebugLogDeleteStatement2(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Binds the cutoff first, then the limit; the lowest ids are deleted first.
        return "DELETE FROM debug_log WHERE id IN (SELECT id FROM debug_log WHERE timestamp < ? ORDER BY id ASC LIMIT ?)";
    }
}
