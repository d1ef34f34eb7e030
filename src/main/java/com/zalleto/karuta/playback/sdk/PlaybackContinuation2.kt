/*
 * Continuation that, once resumed, saves the resumed value in result, sets the top bit of label,
 * and re-enters owner.isCommandAllowed with a null first argument and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PlaybackContinuation2 : ContinuationImpl {

    var provider: AllowedCommandsProvider? = null
    var command: String? = null
    var playStatus: PlayStatus? = null
    var result: Any? = null
    var label = 0

    private val owner: AllowedCommandsProvider

    constructor(owner: AllowedCommandsProvider, continuation: ContinuationImpl) : super(continuation) {
        this.owner = owner
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.isCommandAllowed(null, this)
    }
}
