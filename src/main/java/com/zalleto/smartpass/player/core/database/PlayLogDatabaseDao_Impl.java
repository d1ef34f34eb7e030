/*
 * Implements the play-log DAO over Room. getAllPlayLogs reads every playLog row off the caller's
 * thread, insert writes one entity inside a transaction, and delete removes rows by path through a
 * pooled statement. All three use the same PlayLogDatabase_Impl, and the insertion adapter and
 * shared delete statement are built once in the constructor and reused by every call.
 */
package com.zalleto.smartpass.player.core.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalleto.smartpass.player.core.model.PlayLogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PlayLogDatabaseDao_Impl implements PlayLogDatabaseDao {

    public final PlayLogDatabase_Impl database;
    public final EntityInsertionAdapter<PlayLogEntity> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public PlayLogDatabaseDao_Impl(@NonNull PlayLogDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new PlayLogInsertionAdapter(database);
        this.deleteStatement = new PlayLogDeleteStatement(database);
    }

    @Override
    public final Object getAllPlayLogs(Continuation<? super List<PlayLogEntity>> continuation) {
        // Takes a pooled query with zero bind arguments; it must be released after use, which the
        // finally block below does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM playLog", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        Callable<List<PlayLogEntity>> callable = new Callable<List<PlayLogEntity>>() {
            @Override
            @NonNull
            public List<PlayLogEntity> call() {
                // Passes the cancellation signal so that cancelling the coroutine can abort the
                // running query.
                Cursor cursor = DBUtil.query(PlayLogDatabaseDao_Impl.this.database, statement, false, cancellationSignal);
                try {
                    // Column positions are looked up by name once, before the loop; a missing
                    // column throws instead of reading the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    // The list is pre-sized to the row count; an empty table gives an empty list,
                    // never null.
                    ArrayList<PlayLogEntity> playLogs = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        playLogs.add(new PlayLogEntity(cursor.getLong(idIndex), cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex)));
                    }
                    return playLogs;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        };
        // CoroutinesRoom.execute runs the callable off the calling thread and suspends until it
        // finishes; false means the read is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public final void insert(PlayLogEntity playLogEntity) {
        // Rejects calls made from inside a suspending transaction's coroutine context, where this
        // blocking call is not allowed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(playLogEntity);
            // Marked successful only after the insert returns; if the insert throws,
            // endTransaction rolls the write back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void delete(String path) {
        this.database.assertNotSuspendingTransaction();
        // The path is bound before the transaction opens; index 1 is the single placeholder in the
        // DELETE.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        if (path == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, path);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // The outer finally returns the statement to the shared pool even when the delete or
            // the transaction throws.
            this.deleteStatement.release(statement);
        }
    }
}
