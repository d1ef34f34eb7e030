package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

/**
 * One play request of KarutaMediaPlayer: Buffering and the play flag are reported, an ad is
 * chosen when wanted, the requested index is checked, resolved against the queue (reloading the
 * playlist past its end) and fetched, and the result is prepared and played.
 */
class PlaybackFlowPipeline(
    private val source: KarutaMediaPlayer,
    private val playWhenReady: Boolean,
    private val index: Int,
    private val notifyStart: Boolean,
    private val checkAd: Boolean,
) {

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun start(scope: CoroutineScope) {
      // Each stage is chained in order onto the previous flow.
      val flow = flow { MainDispatchFlowEmitter(source, playWhenReady).emit(this) }
      val flow1 = flow.flatMapConcat {
          if (checkAd) PlayerFlowLauncher(source).invoke(Unit)
          else kotlinx.coroutines.flow.flowOf(false to PlaybackManagerProvider.getInstance())
      }
      val flow2 = flow1.flatMapConcat { PairCollectLambda(index).invoke(it) }
      val flow3 = flow2.flatMapConcat { PairToFlowLambda2(source).invoke(it) }
      // Each catch covers only the flow it is attached to, not the stage built around it.
      val flow4 = flow3.catch { SwitchIndexErrorHandler(source).invoke(this, it) }
          .flatMapConcat { PairFlowLambda(source, scope).invoke(it) }
      val flow5 = flow4.catch { PlayerErrorHandler(source).handle(it) }
          .flatMapConcat { PairFlowSuspend(source, it) }
      // Collection starts here, and start suspends until the pipeline completes.
      flow5.catch { PrepareTrackErrorHandler(source).invoke(it) }
          .collect(IoDispatchCollector(source, playWhenReady, notifyStart))
    }
}
