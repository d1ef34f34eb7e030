/*
 * Declares an empty singleton object with no state or members.
 */
package com.normetor.player.playback.player.common

object PaaSConfig
