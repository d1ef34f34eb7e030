/*
 * Private suspend function with an empty body; any event, even null, is ignored.
 */
package com.normetor.player.playback.internal.stb.actionbutton

import com.normetor.player.playback.internal.stb.components.event.PlayerControlStateEvent

private suspend fun previousActionSetup(event: PlayerControlStateEvent?) {
}
