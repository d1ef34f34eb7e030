/*
 * Supplies the Cast framework's options: the receiver app id, read by default from the environment
 * setting in the settings data store, and media options whose notification opens the subclass's
 * target activity or, when there is none, the expanded controller. Subclasses must name that
 * activity and may override the receiver id. The nested picker chooses which metadata image the
 * framework shows for a given hint type.
 */
package com.normetor.player.playback.cast.player

import android.content.Context
import com.normetor.player.common.presentation.KKSUtils
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

/**
 * Cast options provider
 */
abstract class CaaSCastOptionProvider : OptionsProvider {
    /**
     * Get target activity class name
     */
    abstract fun getTargetActivityClassName(): String?

    /**
     * Get Cast Receiver app ID
     */
    open fun getReceiverAppId(context: Context): String {
        // The receiver id of the environment the settings data store holds.
        return KKSUtils.getEnvironmentSettingsDataStore(context).getEnvironmentSetting().getCastReceiverId()
    }

    @Suppress("DEPRECATION")
    override fun getCastOptions(context: Context): CastOptions {
        val expandedControllerActivityClassName = CaaSExpandedController::class.java.name
        // A null from the subclass falls back to the expanded controller, so the notification
        // target is never null.
        val targetActivityClassName =
            getTargetActivityClassName() ?: expandedControllerActivityClassName
        // The int array holds indices into the action list for the compact notification view: 1
        // and 3 select toggle playback and stop casting. Rewind and forward each jump 10 * 1000 =
        // 10,000 ms.
        val castMediaOptions = CastMediaOptions.Builder().setNotificationOptions(
            NotificationOptions.Builder().setActions(
                arrayListOf(
                    "com.google.android.gms.cast.framework.action.REWIND",
                    "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                    "com.google.android.gms.cast.framework.action.FORWARD",
                    "com.google.android.gms.cast.framework.action.STOP_CASTING"
                ),
                intArrayOf(1, 3)
            ).setSkipStepMs(10 * 1000L).setTargetActivityClassName(targetActivityClassName)
                .build()
        ).setExpandedControllerActivityClassName(expandedControllerActivityClassName).build()
        return CastOptions.Builder().setReceiverApplicationId(getReceiverAppId(context))
            .setCastMediaOptions(castMediaOptions).build()
    }

    /**
     * Returning null adds no session providers besides the framework's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider?>? {
        return null
    }

    /**
     * Image-picker to pick a suitable image from the metadata
     */
    class DefaultImagePicker : ImagePicker() {
        /**
         * Null metadata or metadata without images yields null, leaving the framework with no
         * image.
         */
        override fun onPickImage(mediaMetadata: MediaMetadata?, type: ImageHints): WebImage? {
            mediaMetadata?.let {
                if (it.hasImages()) {
                    val webImages = it.images

                    // Use second image for hint type 4 if there is more than 1.
                    val checkType = type.type
                    // The != 2 check is implied by == 4; since hasImages means at least one entry,
                    // size != 1 means two or more, so index 1 exists. Example: three images with
                    // hint 4 return the second, while hint 2 returns the first.
                    if (webImages.size != 1 && checkType != 2 && checkType == 4) {
                        return webImages[1]
                    }
                    return webImages[0]
                }
            }
            return null
        }
    }
}
