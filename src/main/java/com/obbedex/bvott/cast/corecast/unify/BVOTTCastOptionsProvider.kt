/*
 * Builds the Google Cast framework options for this app. getCastOptions takes the receiver app id
 * from getReceiverAppId(context). It points both the media notification and the expanded
 * controller at BVOTTExpandedController, and calls provideNotificationOptions to build a
 * notification with four actions and a ten-second skip step.
 */
package com.obbedex.bvott.cast.corecast.unify

import android.annotation.SuppressLint
import android.content.Context
import com.normetor.player.playback.cast.player.CaaSCastOptionProvider
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.obbedex.bvott.cast.ui.BVOTTExpandedController

// Default Cast Options Provider
abstract class BVOTTCastOptionsProvider : CaaSCastOptionProvider() {

    @SuppressLint("VisibleForTests")
    override fun getCastOptions(context: Context): CastOptions {
        val targetActivityClassName = BVOTTExpandedController::class.java.name

        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(
                provideNotificationOptions(
                    targetActivityClassName
                )
            )
            .setExpandedControllerActivityClassName(targetActivityClassName)
            .build()

        val castOptions = CastOptions.Builder()
            .setReceiverApplicationId(
                getReceiverAppId(
                    context
                )
            )
            .setCastMediaOptions(mediaOptions)
            .build()

        return castOptions
    }

    /**
     * Returns the same class name that getCastOptions uses, so both paths open the same activity.
     */
    override fun getTargetActivityClassName(): String? {
        return BVOTTExpandedController::class.java.name
    }

    fun provideNotificationOptions(
        targetActivityClassName: String
    ): NotificationOptions {
        // Order matters here, because the compact indices below refer to positions in this list.
        val buttonActions = ArrayList<String>().apply {
            add(MediaIntentReceiver.ACTION_REWIND)
            add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK)
            add(MediaIntentReceiver.ACTION_FORWARD)
            add(MediaIntentReceiver.ACTION_STOP_CASTING)
        }
        // Index 1 is toggle playback and index 3 is stop casting, so these two buttons show in the
        // compact view. Each index must stay below 4, the size of buttonActions.
        val compatButtonActionsIndices = intArrayOf(1, 3)
        // Rewind and forward each jump by 10000 ms, which is ten seconds.
        val skipStepMs = 10000L

        return NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setSkipStepMs(skipStepMs)
            .setTargetActivityClassName(targetActivityClassName)
            .build()
    }
}
