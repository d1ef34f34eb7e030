/*
 * Player setup hook; the factory's hook applies the given playlist as the player's filter.
 */
package com.zalleto.karuta.playback.sdk

fun interface PlayerInitializer
{
    operator fun invoke(player: PlaybackController)
}

@Suppress("FunctionName")
fun PlayerInitializer(listener: Playlist) = PlayerInitializer {
    player ->
    player.setFilter(listener)
}
