/*
 * Forwards each PlayerDetailEvent to the view model's handleEvent. For a ShowSkipRemainingCount
 * event it first starts a NextTrackJob on the view model's player manager.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlayerDetailStateCollector2 implements FlowCollector {
    public final PlayerDetailViewModel viewModel;

    public PlayerDetailStateCollector2(PlayerDetailViewModel playerDetailViewModel) {
        this.viewModel = playerDetailViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        PlayerDetailEvent playerDetailEvent = (PlayerDetailEvent) value;
        boolean isSkipRemainingCount = playerDetailEvent instanceof ShowSkipRemainingCount;
        PlayerDetailViewModel playerDetailViewModel = this.viewModel;
        // The NextTrackJob is started, not awaited, before handleEvent runs, so both are under way
        // for this event; every other event type only reaches handleEvent.
        if (isSkipRemainingCount) {
            PlayerManager playerManager = playerDetailViewModel.getPlayerManager();
            new NextTrackJob(playerManager).start();
        }
        playerDetailViewModel.handleEvent(playerDetailEvent);
        return Unit.INSTANCE;
    }
}
