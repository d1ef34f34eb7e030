/*
 * Declares an internal singleton object that has no members.
 */
package com.normetor.player.playback.player.common.event

internal object LogEvent
