/*
 * Declares an empty singleton object, holding no members or state.
 */
package com.lanretix.pass.launcher.x.home.daily

object DailyContentCustomItemInfo
