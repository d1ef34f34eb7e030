/*
 * Hides the mini controller's root view when the loaded media has neither a content id nor a
 * content URL but does carry a backgroundImage string in its custom data.
 */
package com.obbedex.bvott.cast.ui

import android.util.Log
import android.view.View
import com.google.android.gms.cast.framework.media.uicontroller.UIController

open class MiniUIController(private val rootView: View) : UIController() {

    override fun onMediaStatusUpdated() {
        val contentId = remoteMediaClient?.mediaInfo?.contentId
        val contentUrl = remoteMediaClient?.mediaInfo?.contentUrl
        val customBackgroundUrl = remoteMediaClient?.mediaInfo?.customData?.optString("backgroundImage")
        // A null mediaInfo makes all three values null, so the condition fails and the view is
        // left alone. This class only ever sets GONE and never makes the view visible again.
        if ((contentId.isNullOrEmpty() && contentUrl.isNullOrEmpty()) && !customBackgroundUrl.isNullOrEmpty()) {
            // Do not show mini-controller when casting background image
            Log.d(TAG, "setting background image, set mini controller to gone to prevent mini controller glitching")
            rootView.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "MiniUIController"
    }
}
