/*
 * Error screen contents; each action pairs a label with the enum a click reports.
 */
package com.obbedex.bvott.playback.ui.mobile.error

data class ErrorHandle(
    val iconResId: Int,
    val errorTitle: String,
    val errorMessage: String,
    val actions: List<Pair<String, Enum<*>>>,
    val showCode: Boolean,
    val actionListener: OnErrorActionClickedListener
)
