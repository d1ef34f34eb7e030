/*
 * Room data-access object for debug logs. The constructor builds one insertion adapter and two
 * delete statements against the given database and keeps them as fields for reuse.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.database.PlaybackSDKDatabase_Impl;

public final class DebugLogDaoImpl implements ConverterKey {
    public final PlaybackSDKDatabase_Impl database;

    public final DebugLogInsertionAdapter insertStatement;

    public final DebugLogDeleteStatement clearStatement;

    public final DebugLogDeleteStatement2 deleteOldStatement;

    public DebugLogDaoImpl(PlaybackSDKDatabase_Impl database) {
        this.database = database;
        // The adapter receives this DAO as well as the database.
        this.insertStatement = new DebugLogInsertionAdapter(this, database);
        this.clearStatement = new DebugLogDeleteStatement(database);
        this.deleteOldStatement = new DebugLogDeleteStatement2(database);
    }
}
