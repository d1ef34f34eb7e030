package com.zalleto.karuta.playback.sdk

 /**
  * Suspends until the skip flow completes, handing each value to SkipEventCollector.
  */
 class StateFlowCollectJob(private val owner: PlaybackUIManager) { suspend fun run() { owner.skipUseCase.observe().collect(SkipEventCollector(owner)) } }
