/*
 * Declares an empty singleton object with no members or state.
 */
package com.lanretix.pass.launcher.common

object ShortcutBadgerUtil
