/*
 * Wraps an upstream flow so that each collect sends values through a new TaggedFlowCollector
 * carrying the downstream collector and the stored tag string.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TaggedFlow implements Flow {
    public final Flow upstream;
    public final String tag;

    public TaggedFlow(Flow flow, String tag) {
        this.upstream = flow;
        this.tag = tag;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        TaggedFlowCollector taggedFlowCollector = new TaggedFlowCollector(flowCollector, this.tag);
        Object result = this.upstream.collect(taggedFlowCollector, continuation);
        // COROUTINE_SUSPENDED is passed back unchanged; any finished result is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
