/*
 * A class that is not abstract and has an empty body, so all of its behaviour comes from the
 * defaults in PlaybackErrorParser.
 */
package com.obbedex.bvott.playback.sdk

import com.obbedex.bvott.playback.core.PlaybackErrorParser
import com.obbedex.bvott.playback.core.error.PlaybackException

internal class BVOTTSessionPlaybackErrorParser :
    PlaybackErrorParser<PlaybackException> {
}
