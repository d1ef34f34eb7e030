/*
 * Wraps advertisementFlow for the player in a flow that runs on Dispatchers.IO and sends upstream
 * exceptions to NeedPlayErrorHandler.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * プレイヤーの Flow を生成し、エラー処理を付けて IO ディスパッチャー上で実行する suspend ラムダです。
 */
class PlayerFlowLauncher(private val player: KarutaMediaPlayer) : suspend (Unit) -> Flow<Pair<Boolean, TrackSource>> {

    /**
     * advertisementFlow runs only when the flow is collected, and catch passes the collector and
     * the exception to NeedPlayErrorHandler.
     */
    override suspend fun invoke(unit: Unit): Flow<Pair<Boolean, TrackSource>> = flow { advertisementFlow(player) }
        .catch { NeedPlayErrorHandler(player).invoke(this, it) }
        .flowOn(Dispatchers.IO)
}
