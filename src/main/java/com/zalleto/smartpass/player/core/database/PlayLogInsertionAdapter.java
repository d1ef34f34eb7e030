/*
 * Binds a PlayLogEntity to Room's insert statement, with the id at index 1 and the path at index
 * 2, matching the column order in the SQL.
 */
package com.zalleto.smartpass.player.core.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalleto.smartpass.player.core.model.PlayLogEntity;

class PlayLogInsertionAdapter extends EntityInsertionAdapter<PlayLogEntity> {
    @Override
    public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull PlayLogEntity entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getPath() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getPath());
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        // nullif turns id 0 into NULL so that SQLite assigns a fresh id; any other id replaces the
        // row with that id, so id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `playLog` (`id`,`path`) VALUES (nullif(?, 0),?)";
    }

    public PlayLogInsertionAdapter(RoomDatabase database) {
        super(database);
    }
}
