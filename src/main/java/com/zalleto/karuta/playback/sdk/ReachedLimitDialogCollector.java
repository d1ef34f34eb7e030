/*
 * Flow collector bound to a PlayerDetailViewModel. It ignores each emitted value and writes one
 * fixed log line, tagged PlayerDetailViewModel, through the model's logger, which must be a
 * TaggedLogger for the cast to succeed.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ReachedLimitDialogCollector implements FlowCollector {
    public final PlayerDetailViewModel viewModel;

    public ReachedLimitDialogCollector(PlayerDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        ((TaggedLogger) this.viewModel.logger).log("PlayerDetailViewModel", "ShowedReachedLimitDialog success");
        // Emission never suspends; it completes at once.
        return Unit.INSTANCE;
    }
}
