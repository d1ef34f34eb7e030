/*
 * Returns the receiver unless it is null or the instance PlaybackManagerProvider.getInstance()
 * returns, in which case it returns null.
 */
package com.zalleto.karuta.playback.utils

import com.zalleto.karuta.playback.sdk.PlaybackManagerProvider
import com.zalleto.karuta.playback.sdk.TrackSource

internal fun TrackSource?.nullIfPlaceholder(): TrackSource? =
    takeIf { it != null && it != PlaybackManagerProvider.getInstance() }
