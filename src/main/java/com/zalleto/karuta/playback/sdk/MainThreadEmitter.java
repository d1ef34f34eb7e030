package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector that forwards each emitted value to one KarutaMediaPlayer.
 */
public final class MainThreadEmitter implements FlowCollector {
    public final KarutaMediaPlayer target;

    public MainThreadEmitter(KarutaMediaPlayer karutaMediaPlayer) {
        this.target = karutaMediaPlayer;
    }

    // Hands each emitted pair to the player on the main dispatcher
    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Every emitted value must be a Pair, or the cast throws ClassCastException. This call
        // waits until PrepareNextTrackLambda finishes before the next value is taken.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new PrepareNextTrackLambda(this.target, (Pair) value), continuation);
        // The suspension marker passes through so the caller resumes later.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
