/*
 * Controls an error view shown in a ViewGroup; texts, icon and labelled actions are set
 * separately, and clicks go to one action listener.
 */
package com.obbedex.bvott.playback.ui.mobile.error

import android.view.ViewGroup

interface ErrorUI {
    fun show(viewGroup: ViewGroup)

    fun hide(viewGroup: ViewGroup)

    fun isShowing(): Boolean

    fun setErrorDetails(title: String, message: String, showCode: Boolean)

    fun setTitle(title: String)

    fun setActions(actions: List<Pair<String, Enum<*>>>)

    fun setErrorIconResourceId(iconResourceId: Int)

    fun setOnActionClickedListener(listener: OnErrorActionClickedListener)
}
