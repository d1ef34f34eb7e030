/*
 * Base for view control states; each reports a type, and both seek hooks default to doing nothing.
 */
package com.normetor.player.playback.internal.mobile.controlstate.view

internal abstract class BaseControlState {
    abstract val type: ViewControlStateType

    open fun onSeekStarted(position: Long) {}

    open fun onSeekFinished(position: Long) {}
}
