/*
 * Hosts either a stock ExoPlayer PlayerView or a KKSPSEPlayerView and routes the ExoPlayer taken
 * from a KKSPlayer into whichever one is attached. setPlayer and switchPlayerViewWith each remove
 * all children and attach just one of the two views. When the PSE view is attached, PlayerView's
 * player is unbound. Subtitle style, stereo mode and surface type go to the inner PlayerView, and
 * the secure flag goes to both views. Detaching from the window drops the PSE view, the children
 * and the player reference, so setPlayer has to run again after the view is reattached.
 */
package com.pritatia.android.ottfs.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import android.widget.FrameLayout

import androidx.compose.ui.text.platform.l

import com.google.android.exoplayer.SimpleExoPlayer
import com.google.android.exoplayer.text.CaptionStyleCompat
import com.google.android.exoplayer.ui.PlayerView
import com.pritatia.android.ottfs.player.KKSPlayer
import com.pritatia.android.ottfs.player.KKSPlayerImpl
import com.pritatia.android.ottfs.player.data.KKSPlayerViewFeature

class KKSPlayerView : FrameLayout {

    /**
     * Each value is passed as the integer surface type to PlayerView.createAndInsertSurface by
     * createAndInsertSurfaceView.
     */
    enum class SurfaceType(val value: Int) {
        NONE(0),
        SURFACE_VIEW(1),
        TEXTURE_VIEW(2),
        SPHERICAL_GL_SURFACE_VIEW(3),
        VIDEO_DECODER_GL_SURFACE_VIEW(4)
    }

    /**
     * value is the string handed to PlayerView.setDefaultStereoMode, and findModeByValue maps such
     * a string back to a mode.
     */
    enum class SphericalStereoMode(val value: String) {
        /** Not stereoscopic. */
        NONE("none"),
        EXTRA("spherical_stereo_mode"),
        MONO("mono"),
        /**
         * Arranged top/bottom.
         */
        TOP_BOTTOM("top_bottom"),
        /**
         * Arranged left/right.
         */
        LEFT_RIGHT("left_right"),

        ;
        companion object {
            // Modes keyed by their string value
            private val modesByValue: Map<String, SphericalStereoMode> =
                values().associateBy { it.value }

            /**
             * Unknown strings fall back to NONE, so findModeByValue("side") returns NONE.
             */
            fun findModeByValue(value: String) = modesByValue[value] ?: NONE
        }
    }

    /**
     * Chosen through setSubtitleStyle; every constructor applies the TEXT_WITH_BOARD look.
     */
    enum class SubtitleStyle {
        /**
         * 字幕預設風格。
         * 為白色字幕、黑色文字外框、透明底。
         */
        TEXT_WITH_BOARD,

        /**
         * 字幕白色字、文字透明外框、有透明背景。
         */
        TEXT_WITH_TRANSPARENT_BACKGROUND,

        /**
         * exoplayer 預設字幕風格。
         */
        TEXT_DEFAULT_WITH_BLACK_BACKGROUND
    }
    companion object {
        private const val TAG = "KKSPlayerView"
    }

    /**
     * Built once per view and reused across player switches. Its built-in controller is turned
     * off, so this view shows no playback controls.
     */
    private val playerView: PlayerView = PlayerView(context).apply {
        useController = false
    }

    /**
     * Non-null only while the PSE path is attached, so enablePSE does nothing and isEnablePSE
     * returns false otherwise.
     */
    private var pseView: KKSPSEPlayerView? = null

    /**
     * The setter forwards the flag to PlayerView.setShowBuffering, passing 1 for true and 0 for
     * false.
     */
    var showDefaultBuffering = true
        set(value) {
            field = value
            playerView.setShowBuffering(if (value) 1 else 0)
        }

    /**
     * Written only by createAndInsertSurfaceView, and true only for SPHERICAL_GL_SURFACE_VIEW.
     */
    var is360View = false

    /**
     * The ExoPlayer unwrapped from the KKSPlayerImpl given to setPlayer, and the player that
     * switchPlayerViewWith reuses.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Assigning showDefaultBuffering here runs its setter, so the buffering setting reaches
     * PlayerView; the property initializer alone sets only the field.
     */
    constructor(context: Context) : super(context) {
        showDefaultBuffering = true
        applyDefaultSubtitleStyle()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        showDefaultBuffering = true
        applyDefaultSubtitleStyle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        showDefaultBuffering = true
        applyDefaultSubtitleStyle()
    }

    /**
     * Drops the child views and both references so a detached view keeps no player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pseView = null
        removeAllViews()
        player = null
    }

    fun setPlayer(player: KKSPlayer?, usePSE: Boolean = false) {
        // A null KKSPlayer yields a null player, while a non-null player that is not a
        // KKSPlayerImpl throws ClassCastException.
        this.player = (player as KKSPlayerImpl?)?.player
        pseView = null
        removeAllViews()
        if (usePSE) {
            pseView = null
            removeAllViews()
            // The PSE view gets the unwrapped ExoPlayer, and PlayerView is unbound just after so
            // the two views never share the player.
            pseView = KKSPSEPlayerView(context).apply { createKKSPSEPlayerView(this@KKSPlayerView.player) }.also {
                addView(it)
            }
            playerView.player = null
        } else {
            addView(playerView)
            playerView.player = this.player
        }
    }

    fun enablePSE(enable: Boolean) {
        pseView?.enablePSE(enable)
    }

    fun isEnablePSE(): Boolean {
        return pseView?.isEnablePSE() ?: false
    }

    fun setStereoMode(stereoMode: SphericalStereoMode) {
        // NONE is ignored, so it cannot clear a stereo mode that was set earlier.
        if (stereoMode != SphericalStereoMode.NONE) {
            playerView.setDefaultStereoMode(stereoMode.value)
        }
    }

    fun setSurfaceViewSecure(secure: Boolean) {
        // Acts only when PlayerView's current video surface is a SurfaceView; with a texture or GL
        // surface neither view changes.
        when (val surfaceView = playerView.videoSurfaceView) {
            is SurfaceView -> {
                pseView?.setSecure(secure)
                surfaceView.setSecure(secure)
            }

            else -> {
                if (l.d) {
                    Log.e(TAG, "videoSurfaceView can not cast to SurfaceView")
                }
            }
        }
    }

    fun setSubtitleStyle(style: SubtitleStyle) {
        when(style) {
            SubtitleStyle.TEXT_WITH_BOARD -> {
                applyDefaultSubtitleStyle()
            }
            SubtitleStyle.TEXT_WITH_TRANSPARENT_BACKGROUND -> {
                playerView.subtitleView?.setStyle(CaptionStyleCompat(
                    Color.WHITE,
                    Color.parseColor("#B3000000"),
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_NONE,
                    Color.WHITE,
                    null
                ))
            }
            SubtitleStyle.TEXT_DEFAULT_WITH_BLACK_BACKGROUND -> {
                playerView.subtitleView?.setStyle(CaptionStyleCompat.DEFAULT)
            }
        }
    }

    /**
     * Sets white text with a black outline and a transparent background and window. If
     * subtitleView is null the style is skipped.
     */
    private fun applyDefaultSubtitleStyle() {
        playerView.subtitleView?.setStyle(CaptionStyleCompat(
            Color.WHITE,
            Color.TRANSPARENT,
            Color.TRANSPARENT,
            CaptionStyleCompat.EDGE_TYPE_OUTLINE,
            Color.BLACK,
            null
        ))
    }

    /**
     * Replaces PlayerView's video surface with the chosen type, resumes the view at once and
     * updates is360View to match.
     */
    fun createAndInsertSurfaceView(context: Context, surfaceType: SurfaceType) {
        is360View = surfaceType == SurfaceType.SPHERICAL_GL_SURFACE_VIEW
        playerView.createAndInsertSurface(context, surfaceType.value)
        playerView.onResume()
    }

    /**
     * Does the same as setPlayer but reuses the stored player, so it is null unless setPlayer ran
     * before.
     */
    fun switchPlayerViewWith(playerViewFeature: KKSPlayerViewFeature) {
        if (playerViewFeature.enablePSE) {
            pseView = null
            removeAllViews()
            pseView = KKSPSEPlayerView(context).apply { createKKSPSEPlayerView(this@KKSPlayerView.player) }.also {
                addView(it)
            }
            playerView.player = null
        } else {
            playerView.player = player
            pseView = null
            removeAllViews()
            addView(playerView)
        }
    }
}
