/*
 * Receives (int, boolean) pairs and reports each one as a skip event through
 * PlaybackEventHelper.trackSkipEvent, using the provider's callback manager, the stored status and
 * BehaviorSource.UI.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ProgressStatusCollector implements FlowCollector {
    public final AllowedCommandsProvider session;
    public final PlayStatus status;

    public ProgressStatusCollector(AllowedCommandsProvider allowedCommandsProvider, PlayStatus playStatus) {
        this.session = allowedCommandsProvider;
        this.status = playStatus;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Pair pair = (Pair) value;
        AllowedCommandsProvider allowedCommandsProvider = this.session;
        // The second argument is true exactly when the provider's playback UI manager is not
        // visible, and visibility is read again for every pair; for example, a hidden UI gives
        // true.
        PlaybackEventHelper.INSTANCE.trackSkipEvent(allowedCommandsProvider.getCallbackManager(), !allowedCommandsProvider.getPlaybackUiManager().isVisible(), ((Number) pair.getFirst()).intValue(), ((Boolean) pair.getSecond()).booleanValue(), this.status, BehaviorSource.UI);
        return Unit.INSTANCE;
    }
}
