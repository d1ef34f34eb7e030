/*
 * Wraps an upstream flow so that each collect feeds its values through a new UnitFlowCollector
 * around the downstream collector; it adds no parameters of its own.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {
    public final Flow upstream;

    public WrappedFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        UnitFlowCollector unitFlowCollector = new UnitFlowCollector(flowCollector);
        Object result = this.upstream.collect(unitFlowCollector, continuation);
        // Returns the suspension marker if the upstream suspended, and Unit otherwise.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
