/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.lanretix.pass.launcher.common

object LocalCookieManager {
}
