/*
 * Declares an open, empty base class that event types can extend.
 */
package com.normetor.player.playback.player.stb.util.component

open class ComponentEvent {
}
