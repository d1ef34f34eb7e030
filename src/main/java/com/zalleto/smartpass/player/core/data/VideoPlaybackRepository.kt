package com.zalleto.smartpass.player.core.data

/**
 * Subtype of PlaybackRepository, usable wherever one is expected; adds no members.
 */
interface VideoPlaybackRepository : PlaybackRepository {
}
