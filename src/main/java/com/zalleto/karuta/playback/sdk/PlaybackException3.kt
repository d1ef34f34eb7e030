/*
 * Playback failure that carries a PlaylistErrorCode, an optional cause and extras, with the
 * message formatted as "code: message".
 */
package com.zalleto.karuta.playback.sdk

class PlaybackException3(
    val error: PlaylistErrorCode,
    cause: Throwable?,
    val extras: Map<String, Any>?,
) : Exception("${error.code}: ${error.message}", cause)
