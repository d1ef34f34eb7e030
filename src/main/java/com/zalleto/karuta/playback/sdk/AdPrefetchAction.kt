/*
 * Reads the player's playlist property, then calls onStart on the listener.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.adPrefetchAction(adLoader: PlaybackListener, contentSource: KarutaMediaPlayer){
    contentSource.playlist
    adLoader.onStart()
}
