/*
 * Public suspend function taking a SeekStateEvent; its empty body does nothing with it.
 */
package com.normetor.player.playback.internal.stb.components

import com.normetor.player.playback.internal.stb.components.event.SeekStateEvent

suspend fun thumbnailSeekingComponentInitObservable(event: SeekStateEvent) {
}
