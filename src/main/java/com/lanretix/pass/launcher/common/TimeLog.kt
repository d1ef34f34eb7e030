/*
 * Declares a class whose only member is an empty companion object.
 */
package com.lanretix.pass.launcher.common

class TimeLog {
    companion object
}
