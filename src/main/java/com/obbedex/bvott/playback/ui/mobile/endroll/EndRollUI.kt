/*
 * Controls an end-roll view attached through a ViewGroup: fills in title, optional cover and tags,
 * and takes close and play click callbacks.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import android.view.View
import android.view.ViewGroup

interface EndRollUI {
    fun show(viewGroup: ViewGroup)
    fun hide(viewGroup: ViewGroup)
    fun isShowing(): Boolean
    fun setContentTitle(title: String)
    fun setCoverImageUrl(url: String?)
    fun setOnCloseClickListener(listener: (View) -> Unit)
    fun setOnPlayClickListener(listener: (View) -> Unit)
    fun setTags(tags: List<Tag>)
}
