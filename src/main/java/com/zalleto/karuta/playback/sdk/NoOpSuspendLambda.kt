package com.zalleto.karuta.playback.sdk

/**
 * 何もしない suspend ラムダです。
 */
class NoOpSuspendLambda : suspend () -> Unit {
    /**
     * Completes at once without doing any work.
     */
    override suspend fun invoke() {
    }
}
