/*
 * Wraps an upstream flow built by the kotlinx.coroutines catch operator, so that each collect
 * sends the upstream values through a new PlaylistMappingCollector made from the downstream
 * collector and the enabled flag. A fresh collector is made for every collect call, so separate
 * collections share no collector state.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1;

public final class GuardedFlow implements Flow {
    public final boolean enabled;
    public final FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1 upstream;

    public GuardedFlow(FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1 flow, boolean enabled) {
        this.upstream = flow;
        this.enabled = enabled;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        PlaylistMappingCollector playlistMappingCollector = new PlaylistMappingCollector(flowCollector, this.enabled);
        Object result = this.upstream.collect(playlistMappingCollector, continuation);
        // The suspension marker is passed back when the upstream suspended; otherwise collection
        // finished and Unit is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
