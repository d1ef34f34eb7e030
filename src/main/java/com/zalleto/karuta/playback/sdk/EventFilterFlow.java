/*
 * Wraps an upstream flow so that collection passes through a FilteredCollector built from the
 * given Playlist.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventFilterFlow implements Flow {
    public final Playlist filter;
    public final Flow upstream;

    public EventFilterFlow(Flow flow, Playlist filter) {
        this.upstream = flow;
        this.filter = filter;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteredCollector(flowCollector, this.filter), continuation);
        // The suspension marker must go back unchanged so the caller can resume later; any other
        // result means collection has finished.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
