/*
 * Turns skipping off on the view model's skip use case, then runs RemainingSkipCountBlock over its
 * data source on the IO dispatcher, sending failures to ReachedLimitErrorHandler and emitted
 * values to ReachedLimitDialogCollector.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PlayerDetailCollector2(private val viewModel: PlayerDetailViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Setup skip use case
        val skipUseCase = viewModel.playerSkipUseCase
        skipUseCase.skipEnabled = false

        val skipDataSource = skipUseCase.repository.skipDataSource
        // flowOn moves only the upstream block to IO, while catch and collect run in the caller's
        // context.
        flow { RemainingSkipCountBlock(skipDataSource, true).invoke(this) }
            .flowOn(Dispatchers.IO)
            .catch { e -> ReachedLimitErrorHandler(viewModel).invoke(this, e) }
            .collect(ReachedLimitDialogCollector(viewModel))
    }
}
