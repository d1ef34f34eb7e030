/*
 * Receives (int, boolean) pairs and reports each one as a skip event via
 * PlaybackEventHelper.trackSkipEvent. The call uses the view model's callback manager, the stored
 * status, BehaviorSource.UI and false as the second argument.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlayerDetailStatusCollector implements FlowCollector {
    public final PlayStatus status;
    public final PlayerDetailViewModel viewModel;

    public PlayerDetailStatusCollector(PlayerDetailViewModel playerDetailViewModel, PlayStatus playStatus) {
        this.viewModel = playerDetailViewModel;
        this.status = playStatus;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Pair pair = (Pair) value;
        EventCallbackManager callbackManager = this.viewModel.getCallbackManager();
        // PlaybackStateCollector makes this same call with true as the second argument; here it is
        // fixed at false.
        PlaybackEventHelper.INSTANCE.trackSkipEvent(callbackManager, false, ((Number) pair.getFirst()).intValue(), ((Boolean) pair.getSecond()).booleanValue(), this.status, BehaviorSource.UI);
        return Unit.INSTANCE;
    }
}
