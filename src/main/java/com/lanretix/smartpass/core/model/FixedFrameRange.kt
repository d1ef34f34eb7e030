/*
 * Declares an empty singleton object with no state or members.
 */
package com.lanretix.smartpass.core.model

object FixedFrameRange
