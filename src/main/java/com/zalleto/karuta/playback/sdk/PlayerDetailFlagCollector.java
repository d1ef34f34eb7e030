/*
 * Collects a Boolean flow for a PlayerDetailViewModel. Whenever false arrives, it sets the model's
 * playlistState to the shared ResultInstanceHolder value; true values change nothing.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlayerDetailFlagCollector implements FlowCollector {
    public final PlayerDetailViewModel viewModel;

    public PlayerDetailFlagCollector(PlayerDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // Each value must be a non-null Boolean; otherwise the cast or the unboxing fails.
        if (!(Boolean) value) {
            this.viewModel.playlistState.setValue(ResultInstanceHolder.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
