/*
 * Exposes one process-wide SingleLiveEvent of DialogEvent values, shared by every caller through
 * this singleton.
 */
package com.normetor.player.playback.player.stb.util

import com.normetor.player.playback.internal.common.util.SingleLiveEvent
import com.normetor.player.playback.internal.stb.dialog.DialogEvent

object EventLiveData {

    val dialogEvents = SingleLiveEvent<DialogEvent>()
}
