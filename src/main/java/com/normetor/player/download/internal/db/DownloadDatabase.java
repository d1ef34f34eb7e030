package com.normetor.player.download.internal.db;

import androidx.room.RoomDatabase;

/**
 * This class is abstract, so instances come from Room's database builder, not from a constructor.
 */
public abstract class DownloadDatabase extends RoomDatabase {
}
