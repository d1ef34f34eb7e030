/*
 * Wraps an upstream flow so that each collect sends its values through a new PairMappingCollector2
 * built from the downstream collector and the stored bounds pair. The upstream is collected once
 * per collect call.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PairRangeFlow implements Flow {
    public final Pair bounds;
    public final Flow upstream;

    public PairRangeFlow(Flow flow, Pair pair) {
        this.upstream = flow;
        this.bounds = pair;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        PairMappingCollector2 pairMappingCollector2 = new PairMappingCollector2(flowCollector, this.bounds);
        Object result = this.upstream.collect(pairMappingCollector2, continuation);
        // A suspended upstream returns the marker; otherwise collection finished and Unit is
        // returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
