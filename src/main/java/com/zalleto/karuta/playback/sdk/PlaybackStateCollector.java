/*
 * Receives (int, boolean) pairs and reports each one as a skip event through
 * PlaybackEventHelper.trackSkipEvent. The call uses the UI manager's callback manager, the stored
 * status, BehaviorSource.UI and true as the second argument.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlaybackStateCollector implements FlowCollector {
    public final PlaybackUIManager manager;
    public final PlayStatus status;

    public PlaybackStateCollector(PlaybackUIManager playbackUIManager, PlayStatus playStatus) {
        this.manager = playbackUIManager;
        this.status = playStatus;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Pair pair = (Pair) value;
        EventCallbackManager callbackManager = this.manager.getCallbackManager();
        // The pair's Number first and Boolean second are unboxed here, so a null element throws
        // NullPointerException.
        PlaybackEventHelper.INSTANCE.trackSkipEvent(callbackManager, true, ((Number) pair.getFirst()).intValue(), ((Boolean) pair.getSecond()).booleanValue(), this.status, BehaviorSource.UI);
        return Unit.INSTANCE;
    }
}
