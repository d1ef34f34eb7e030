/*
 * Declares an empty generic interface with type parameter T.
 */
package com.normetor.player.playback.player.stb.util.component

interface UIComponent<T> {

}
