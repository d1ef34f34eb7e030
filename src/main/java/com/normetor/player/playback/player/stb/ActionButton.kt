/*
 * Declares an abstract base type whose only member is an empty companion object.
 */
package com.normetor.player.playback.player.stb

abstract class ActionButton {
    companion object
}
