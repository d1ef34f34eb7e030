package com.zalleto.karuta.playback.sdk

class BooleanSourceLambda(
    private val source: PlaybackUIManager
) : suspend (Boolean) -> Any? {
    /**
     * The Boolean argument is ignored; every call runs the skip use case.
     */
    override suspend fun invoke(value: Boolean): Any? {
        return source.skipUseCase.execute()
    }
}
