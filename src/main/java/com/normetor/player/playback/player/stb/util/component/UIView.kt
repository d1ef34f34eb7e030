/*
 * Declares an empty abstract class with type parameter T.
 */
package com.normetor.player.playback.player.stb.util.component

abstract class UIView<T> {

}
