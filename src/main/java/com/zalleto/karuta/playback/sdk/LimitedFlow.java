/*
 * Wraps an upstream flow so that each collect sends values through a new PairMappingCollector
 * given the downstream collector and the int limit. What the limit does is decided by that
 * collector.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class LimitedFlow implements Flow {
    public final Flow upstream;
    public final int limit;

    public LimitedFlow(Flow flow, int limit) {
        this.upstream = flow;
        this.limit = limit;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        PairMappingCollector pairMappingCollector = new PairMappingCollector(flowCollector, this.limit);
        Object result = this.upstream.collect(pairMappingCollector, continuation);
        // The suspension marker passes through; any other result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
