/*
 * Shared base for the cast button controllers. It holds a 30-second seek step and two helpers: one
 * finds the current media's position in the receiver queue, the other sets an ImageView's enabled
 * state, icon and click action.
 */
package com.obbedex.bvott.cast.ui

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.uicontroller.UIController

open class BaseCastUIController : UIController() {

    val seekIntervalMs = 30_000L

    protected companion object {

        /**
         * A queue item matches only if both contentId and the title metadata are equal. Items that
         * getItemAtIndex does not return yet are skipped, and -1 means no match, for example in an
         * empty queue.
         */
        fun MediaQueue.findItemIndex(item: MediaInfo): Int {
            for (i in 0 until itemCount) {
                val iterMediaItem = getItemAtIndex(i, true) ?: continue
                if (iterMediaItem.media?.contentId == item.contentId &&
                    iterMediaItem.media?.metadata?.getString("com.google.android.gms.cast.metadata.TITLE") ==
                    item.metadata?.getString("com.google.android.gms.cast.metadata.TITLE")
                ) {
                    return i
                }
            }
            return -1
        }

        fun ImageView.bindButton(
            isEnabled: () -> Boolean,
            @DrawableRes imageResId: Int,
            onClick: () -> Unit
        ) {
            // isEnabled is evaluated once per call, so the state changes only when a later status
            // update binds the button again.
            setEnabled(isEnabled())
            setBackgroundResource(imageResId)
            setOnClickListener { onClick() }
        }
    }
}
