/*
 * Declares an internal ActionButton subclass that adds no members or overrides.
 */
package com.normetor.player.playback.internal.stb.actionbutton

import com.normetor.player.playback.player.stb.ActionButton

internal class NextAction : ActionButton()
