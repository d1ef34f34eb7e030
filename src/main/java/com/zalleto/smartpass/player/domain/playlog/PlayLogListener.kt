/*
 * Defines a listener with one onEvent callback taking no arguments.
 */
package com.zalleto.smartpass.player.domain.playlog

interface PlayLogListener {
    fun onEvent()

}
