/*
 * Declares the seek data provider contract and its nested, empty result callback type.
 */
package com.obbedex.bvott.playback.thumbseek

interface PlaybackSeekDataProvider {
    interface ResultCallback {
    }
}
