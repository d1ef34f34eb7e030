/*
 * Public suspend function taking a non-null PlayerControlStateEvent; its body is empty and ignores
 * it.
 */
package com.normetor.player.playback.internal.stb.components

import com.normetor.player.playback.internal.stb.components.event.PlayerControlStateEvent

suspend fun playerControlComponentInitObservable(event: PlayerControlStateEvent) {
}
