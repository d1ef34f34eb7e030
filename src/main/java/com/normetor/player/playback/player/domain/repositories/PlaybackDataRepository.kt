/*
 * Domain-layer repository contract, implemented in the data layer, with no members.
 */
package com.normetor.player.playback.player.domain.repositories

interface PlaybackDataRepository {
}
