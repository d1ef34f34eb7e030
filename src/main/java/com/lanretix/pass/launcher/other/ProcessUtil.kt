/*
 * Declares an internal singleton object that has no members.
 */
package com.lanretix.pass.launcher.other

internal object ProcessUtil {
}
