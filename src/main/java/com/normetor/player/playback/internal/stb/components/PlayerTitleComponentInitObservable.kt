/*
 * Public suspend function taking a non-null PlayerTitleStateEvent; its empty body returns at once.
 */
package com.normetor.player.playback.internal.stb.components

import com.normetor.player.playback.internal.stb.components.event.PlayerTitleStateEvent

 suspend fun playerTitleComponentInitObservable(event: PlayerTitleStateEvent) {
}
