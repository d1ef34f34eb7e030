/*
 * Collects (position, TrackSource) pairs and, for each one, runs PrepareAndPlayLambda on
 * Dispatchers.IO with the stored player and its forceRefresh and notify flags. emit waits on
 * withContext, so pairs are handled one at a time, in arrival order.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class IoDispatchCollector implements FlowCollector {
    public final KarutaMediaPlayer cache;
    public final boolean forceRefresh;
    public final boolean notify;

    public IoDispatchCollector(KarutaMediaPlayer playerHolder, boolean forceRefresh, boolean notify) {
        this.cache = playerHolder;
        this.forceRefresh = forceRefresh;
        this.notify = notify;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // Each value must be a Pair of a Number and a TrackSource, otherwise these casts throw
        // ClassCastException.
        Pair pair = (Pair) value;
        TrackSource trackSource = (TrackSource) pair.getSecond();
        int position = ((Number) pair.getFirst()).intValue();
        KarutaMediaPlayer playerHolder = this.cache;
        // getClass() serves only to throw NullPointerException for a null player, before anything
        // is dispatched.
        playerHolder.getClass();
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new PrepareAndPlayLambda(position, playerHolder, trackSource, this.forceRefresh, this.notify), continuation);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
