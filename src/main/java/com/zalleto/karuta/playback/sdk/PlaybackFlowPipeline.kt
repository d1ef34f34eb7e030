package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.s
import kotlinx.coroutines.flow.t

class PlaybackFlowPipeline(
    private val source: PlaybackSession,
    private val shuffle: Boolean,
    private val retryCount: Int,
    private val preload: Boolean
) {

    suspend fun start(scope: CoroutineScope) {
      // Each stage is chained in order onto the previous flow.
      val flow = t(MainDispatchFlowEmitter(source, shuffle).invoke())
      val flow1 = s(PlayerFlowLauncher(source).invoke(), flow)
      val flow2 = s(PairCollectLambda(retryCount).invoke(), flow1)
      val flow3 = s(PairToFlowLambda2(source).invoke(), flow2)
      // Each catch covers only the flow it is attached to, not the stage built around it.
      val flow4 = s(
          PairFlowLambda(source, scope).invoke(),
          flow3.catch(SwitchIndexErrorHandler(source).invoke())
      )
      val flow5 = s(
          PairFlowSuspend(source).invoke(),
          flow4.catch(PlayerErrorHandler(source).invoke())
      )
      // Collection starts here, and start suspends until the pipeline completes.
      flow5.catch(PrepareTrackErrorHandler(source).invoke())
          .collect(IoDispatchCollector(source, shuffle, preload))
    }
}
