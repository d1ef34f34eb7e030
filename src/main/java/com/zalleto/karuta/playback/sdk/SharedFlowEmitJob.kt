package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

 /**
  * Suspends the caller until emit returns for this event.
  */
 class SharedFlowEmitJob(private val viewModel: PlayerDetailViewModel, private val event: PlayerDetailEvent) { suspend fun run() { viewModel.eventFlow.emit(event) } }
