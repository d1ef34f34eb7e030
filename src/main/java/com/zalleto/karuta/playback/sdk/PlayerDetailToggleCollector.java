/*
 * Collects booleans and, for each true value, sends the shared ChildMenuItemClickLambda.instance
 * event to the view model; false values are ignored.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlayerDetailToggleCollector implements FlowCollector {
    public final PlayerDetailViewModel viewModel;

    public PlayerDetailToggleCollector(PlayerDetailViewModel playerDetailViewModel) {
        this.viewModel = playerDetailViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The cast is to Boolean, so a null value throws NullPointerException when unboxed.
        if (((Boolean) obj).booleanValue()) {
            this.viewModel.handleEvent(ChildMenuItemClickLambda.instance);
        }
        return Unit.INSTANCE;
    }
}
