/*
 * Non-blocking logger: each level method wraps its tag and message in a LoggerInfo and launches
 * the handling as a coroutine on the IO dispatcher. The logger therefore returns to its caller at
 * once. The scope has a supervisor job, so one failing log coroutine does not cancel the others.
 */
package com.zalleto.karuta.playback.sdk;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class AsyncLogger implements PlayerStateObserver, CoroutineScope {
    public final ChainProcessor logQueue;
    /**
     * The SupervisorJob has no parent, which ties the lifetime of this scope to this logger alone.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));

    public AsyncLogger() {
        this.logQueue = new ChainProcessor();
    }

    public final void debug(String tag, String message) {
        dispatch(new LoggerInfo(LogLevel.DEBUG, tag, message, null));
    }

    /**
     * Runs the interceptor chain for one entry on the IO dispatcher.
     */
    public final void dispatch(LoggerInfo loggerInfo) {
        // The IO dispatcher is multithreaded, so entries dispatched back to back may be handled in
        // either order.
        BuildersKt.launch(this, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoggerDispatchLambda(this, loggerInfo));
    }

    public final void submit(LoggerInfo loggerInfo) {
        // Same path as the level methods, for callers that already hold a LoggerInfo.
        dispatch(loggerInfo);
    }

    public final void error(String tag, String message) {
        dispatch(new LoggerInfo(LogLevel.ERROR, tag, message, null));
    }

    @Override // kotlinx.coroutines.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    public final void info(String tag, String message) {
        dispatch(new LoggerInfo(LogLevel.INFO, tag, message, null));
    }

    /**
     * The interceptors that every entry passes through.
     */
    public final ChainProcessor getInterceptorChain() {
        return this.logQueue;
    }
}
