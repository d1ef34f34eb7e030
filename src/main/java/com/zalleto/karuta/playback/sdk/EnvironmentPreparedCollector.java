/*
 * Collects a flow for an EntryPointRepository and, for every value it receives, logs a fixed
 * success line through that repository's logger.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EnvironmentPreparedCollector implements FlowCollector {
    public final EntryPointRepository owner;

    public EnvironmentPreparedCollector(EntryPointRepository owner) {
        this.owner = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        this.owner.getLogger().logKaruta("Prepare the environment info successfully.");
        // Returns immediately, so emission never suspends.
        return Unit.INSTANCE;
    }
}
