package com.lanretix.smartpass.ui.home

/**
 * Declares no members; it is only a named singleton.
 */
object HomeShelfLazyRow
