/*
 * Supplies the shared DELETE that removes every playLog row whose path equals the single bound
 * argument; the DAO binds the value, runs the statement and releases it.
 */
package com.zalleto.smartpass.player.core.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class PlayLogDeleteStatement extends SharedSQLiteStatement {
    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM playLog WHERE path = ?";
    }

    public PlayLogDeleteStatement(RoomDatabase database) {
        super(database);
    }
}
