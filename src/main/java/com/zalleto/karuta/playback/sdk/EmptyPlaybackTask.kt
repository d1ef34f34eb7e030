/*
 * A PlaybackTask with nothing behind it, for refused requests.
 */
package com.zalleto.karuta.playback.sdk

class EmptyPlaybackTask : PlaybackTask
