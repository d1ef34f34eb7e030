package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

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
    public final Object emit(Object obj, Continuation continuation) {
        DefaultScheduler defaultScheduler = Dispatchers.a;
        // Every emitted value must be a Pair, or the cast throws ClassCastException. This call
        // waits until PrepareNextBlock finishes before the next value is taken.
        Object objG = BuildersKt.g(MainDispatcherLoader.a, new PrepareNextBlock(this.target, (Pair) obj, null), continuation);
        // The suspension marker passes through so the caller resumes later.
        return objG == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objG : Unit.INSTANCE;
    }
}
