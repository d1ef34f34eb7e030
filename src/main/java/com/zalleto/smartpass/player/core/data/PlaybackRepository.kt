/*
 * Declares an empty base interface that playback repositories extend.
 */
package com.zalleto.smartpass.player.core.data

interface PlaybackRepository {
}
