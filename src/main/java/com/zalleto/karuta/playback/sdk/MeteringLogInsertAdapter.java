/*
 * Room insertion adapter for metering_log rows. createQuery supplies an INSERT OR IGNORE statement
 * with nine placeholders, and bind fills them from a MeteringLogEntity2 in column order.
 */
package com.zalleto.karuta.playback.sdk;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MeteringLogInsertAdapter extends EntityInsertionAdapter {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Under OR IGNORE, SQLite skips a row that would break a UNIQUE, NOT NULL or PRIMARY KEY
        // constraint instead of raising an error.
        return "INSERT OR IGNORE INTO `metering_log` (`song_id`,`play_datetime`,`played_time`,`play_status`,`imei`,`imsi`,`song_length`,`kkid`,`play_mode`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public MeteringLogInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        MeteringLogEntity2 meteringLogEntity2 = (MeteringLogEntity2) entity;
        String songId = meteringLogEntity2.songId;
        // String columns bind NULL when the field is null, while the numeric columns 2, 3, 4, 7
        // and 9 are always bound as longs.
        if (songId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, songId);
        }
        supportSQLiteStatement.bindLong(2, meteringLogEntity2.playDatetime);
        supportSQLiteStatement.bindLong(3, meteringLogEntity2.playedTime);
        supportSQLiteStatement.bindLong(4, meteringLogEntity2.playStatus);
        String imei = meteringLogEntity2.imei;
        if (imei == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, imei);
        }
        String imsi = meteringLogEntity2.imsi;
        if (imsi == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, imsi);
        }
        supportSQLiteStatement.bindLong(7, meteringLogEntity2.songLength);
        String kkid = meteringLogEntity2.kkid;
        if (kkid == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, kkid);
        }
        supportSQLiteStatement.bindLong(9, meteringLogEntity2.playMode);
    }
}
