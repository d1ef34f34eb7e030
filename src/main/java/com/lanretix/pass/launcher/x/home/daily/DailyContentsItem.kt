/*
 * Declares a memberless interface whose empty companion lets extensions be declared on it.
 */
package com.lanretix.pass.launcher.x.home.daily

interface DailyContentsItem {
	companion object
}
