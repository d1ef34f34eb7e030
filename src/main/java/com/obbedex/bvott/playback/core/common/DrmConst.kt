/*
 * Declares an empty singleton object with no members.
 */
package com.obbedex.bvott.playback.core.common

object DrmConst
