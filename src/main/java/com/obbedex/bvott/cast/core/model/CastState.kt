/*
 * Lists the stages of a cast connection, each paired with an integer code.
 */
package com.obbedex.bvott.cast.core.model

enum class CastState(val state: Int) {
    Idle(0),
    Connected(1),
    StartCasting(2),
    StopCasting(3),
    Disconnected(4)
}
