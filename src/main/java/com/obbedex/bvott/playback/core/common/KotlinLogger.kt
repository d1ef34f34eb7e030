/*
 * Logger that prints "tag: msg" to standard output for both levels; a null tag prints as null.
 */
package com.obbedex.bvott.playback.core.common

import com.obbedex.bvott.playback.core.log.Logger

class KotlinLogger: Logger {
    override fun logDebug(tag: String?, msg: String) {

        println("$tag: $msg")
    }

    override fun logError(tag: String?, msg: String) {

        println("$tag: $msg")
    }
}
