/*
 * Declares an open UIComponent implementation typed on PlayerTitleStateEvent, with CheckResult
 * lint warnings suppressed for the class.
 */
package com.normetor.player.playback.internal.stb.components

import android.annotation.SuppressLint
import com.normetor.player.playback.internal.stb.components.event.PlayerTitleStateEvent
import com.normetor.player.playback.player.stb.util.component.UIComponent

@SuppressLint("CheckResult")
open class PlayerTitleComponent: UIComponent<PlayerTitleStateEvent>
