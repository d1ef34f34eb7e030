/*
 * Declares CorePlayerUtil as a singleton object with no state or members.
 */
package com.obbedex.bvott.playback.coreplayer.unify.core.common

object CorePlayerUtil
