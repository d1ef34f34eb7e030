/*
 * Flow that, when collected, collects its source flow through a PairEmitter built from the
 * downstream collector and the stored pair, so both are available for each source value.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1;

public final class PairedFlow implements Flow {
    public final Pair pair;
    public final FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1 source;

    public PairedFlow(FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1 flow, Pair pair) {
        this.source = flow;
        this.pair = pair;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Returns the suspension marker when the source suspends, so the caller resumes later;
        // otherwise collection has finished and Unit is returned.
        Object objCollect = this.source.collect(new PairEmitter(flowCollector, this.pair), continuation);
        return objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objCollect : Unit.INSTANCE;
    }
}
