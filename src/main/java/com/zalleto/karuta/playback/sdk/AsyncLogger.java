package com.zalleto.karuta.playback.sdk;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * Logger that wraps each message in a LoggerInfo and passes it to dispatch. It acts as its own
 * CoroutineScope, using the context held by scope.
 */
public final class AsyncLogger implements PlayerStateObserver, CoroutineScope {
    public final ChainProcessor logQueue;
    public final ContextScope scope = CoroutineScopeKt.b();

    public AsyncLogger() {
        this.logQueue = new ChainProcessor();
    }

    /**
     * The level methods differ only in the LogLevel they pass. The last LoggerInfo argument is
     * always null here.
     */
    public final void debug(String tag, String message) {
        dispatch(new LoggerInfo(LogLevel.DEBUG, tag, message, null));
    }

    public final void dispatch(LoggerInfo loggerInfo) {
        DefaultScheduler defaultScheduler = Dispatchers.a;
        BuildersKt.d(this, DefaultIoScheduler.d, null, new LoggerDispatchLambda(this, loggerInfo, null), 2);
    }

    public final void error(String tag, String message) {
        dispatch(new LoggerInfo(LogLevel.ERROR, tag, message, null));
    }

    @Override // kotlinx.coroutines.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return this.scope.d;
    }

    public final void info(String tag, String message) {
        dispatch(new LoggerInfo(LogLevel.INFO, tag, message, null));
    }
}
