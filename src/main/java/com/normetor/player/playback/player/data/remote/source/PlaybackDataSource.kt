/*
 * Marker contract for playback data sources; it declares no members.
 */
package com.normetor.player.playback.player.data.remote.source

interface PlaybackDataSource
