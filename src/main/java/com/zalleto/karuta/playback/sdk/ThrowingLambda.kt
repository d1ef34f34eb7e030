package com.zalleto.karuta.playback.sdk

/**
 * A function whose every call throws NullPointerException, so it never returns.
 */
class ThrowingLambda protected constructor() : () -> Nothing {
    override fun invoke(): Nothing = throw NullPointerException()
}
