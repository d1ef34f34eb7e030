/*
 * A suspend callable that runs SkipLimitSaver for a fixed playlist and index, ignoring its
 * argument.
 */
package com.zalleto.karuta.playback.sdk


class PlaylistFlowLambda(
    private val owner: PlaybackDependencies,
    private val playlistId: String,
    private val index: Int
) {
    suspend operator fun invoke(unit: Unit) = SkipLimitSaver(owner).invoke(playlistId, index)
}
