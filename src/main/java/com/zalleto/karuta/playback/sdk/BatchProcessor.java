package com.zalleto.karuta.playback.sdk;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class BatchProcessor {
    /**
     * Name of the interceptor in the chain.
     */
    public String tag = "";

    /**
     * Suspending entry point. It may return the coroutine-suspended marker instead of a final
     * result.
     */
    public abstract Object process(List list, Continuation continuation);
}
