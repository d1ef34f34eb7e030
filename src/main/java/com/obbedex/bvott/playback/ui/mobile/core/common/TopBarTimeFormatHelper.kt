/*
 * Declares an empty singleton object with no members or state.
 */
package com.obbedex.bvott.playback.ui.mobile.core.common

object TopBarTimeFormatHelper
