/*
 * Holds the Room database and a MeteringLogInsertAdapter built over that same database in the
 * constructor, so the adapter's statements run against the given database.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.database.PlaybackSDKDatabase_Impl;

public final class MeteringLogDaoImpl implements Disposable {
    public final PlaybackSDKDatabase_Impl database;
    public final MeteringLogInsertAdapter insertAdapter;

    public MeteringLogDaoImpl(PlaybackSDKDatabase_Impl playbackSDKDatabase_Impl) {
        this.database = playbackSDKDatabase_Impl;
        this.insertAdapter = new MeteringLogInsertAdapter(playbackSDKDatabase_Impl);
    }
}
