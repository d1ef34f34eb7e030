/*
 * Declares an empty singleton object in this package, with no members.
 */
package com.lanretix.smartpass.ui.home.ponta

object ShelfNames
