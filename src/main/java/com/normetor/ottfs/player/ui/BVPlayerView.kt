/*
 * A FrameLayout that shows the SimpleExoPlayer taken from a BVPlayerImpl through one of two
 * children: an ExoPlayer PlayerView or a BVPSEPlayerView. setPlayer and switchPlayerViewWith clear
 * all children and add one of the two. The PlayerView's player is set to null whenever the PSE
 * view is used. Cues can go to a BVCueListener through a TextOutput instead of the subtitle view.
 * Caption style, surface type, secure flag and stereo mode are applied to the inner PlayerView.
 * Detaching drops the children and the player, so setPlayer must be called again after
 * reattaching.
 */
package com.normetor.ottfs.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.BVPlayerImpl
import com.normetor.ottfs.player.data.BVCue
import com.normetor.ottfs.player.data.BVPlayerViewFeature
import com.normetor.ottfs.player.data.toBVCue
import com.normetor.ottfs.player.listener.BVCueListener
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer.ui.createAndInsertSurface
import com.google.android.exoplayer.ui.setDefaultStereoMode
import com.google.android.exoplayer2.ui.SubtitleView
import com.lanretix.android.smartpass.R

class BVPlayerView: FrameLayout {
    /**
     * Created once and reused across every swap; it is only a child while the non-PSE branch has
     * added it.
     */
    private val playerView = PlayerView(context)
    /**
     * Unwrapped from the BVPlayer passed to setPlayer; null before that call and after detach.
     */
    private var player: SimpleExoPlayer? = null
    private var pseView: BVPSEPlayerView? = null

    var is360View = false

    private var cueListener: BVCueListener? = null
    var showDefaultBuffering: Boolean = true
        get() {
            return field
        }
        set(value) {
            // true maps to buffering mode 1 and false to mode 0 of PlayerView; the field is stored
            // only after the view is updated.
            playerView.setShowBuffering(if (value) 1 else 0)
            field = value
        }
    /**
     * Reused buffer, cleared on every cue callback, so it only ever holds the latest cue set.
     */
    private val cueList: ArrayList<BVCue> = arrayListOf()

    /**
     * Each callback replaces the whole cue set; an empty cue list still reaches the listener as an
     * empty list, and the listener gets a copy so the next clear does not change it.
     */
    private val textOutputListener = TextOutput { cues ->
        cueList.clear()
        cues.forEach {
            cueList.add(it.toBVCue())
        }
        cueListener?.onCue(cueList.toMutableList())
    }

    /**
     * All three constructors run the same setup; the PlayerView is not added as a child until
     * setPlayer or switchPlayerViewWith.
     */
    constructor(context: Context): super(context) {
        playerView.useController = false
        showDefaultBuffering = true
        applyDefaultCaptionStyle()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        playerView.useController = false
        showDefaultBuffering = true
        applyDefaultCaptionStyle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        playerView.useController = false
        showDefaultBuffering = true
        applyDefaultCaptionStyle()
    }

    /**
     * true shows the subtitle view and detaches the listener, false hides it and attaches the
     * listener; removing first keeps one registration. findViewById searches only attached
     * children, and with no player only visibility changes.
     */
    private fun setTextOutput(removeListener: Boolean) {
        val subtitleView = findViewById<SubtitleView>(R.id.exo_subtitles) ?: findViewById<SubtitleView>(R.id.subtitle_view)
        subtitleView?.visibility = if (removeListener) View.VISIBLE else View.GONE
        player?.let {
            it.textComponent?.removeTextOutput(textOutputListener)
            if (!removeListener) {
                it.textComponent?.addTextOutput(textOutputListener)
            }
        }
    }

    /**
     * White text on transparent background and window with a black outline edge and default
     * typeface; no-op when the PlayerView has no subtitle view.
     */
    private fun applyDefaultCaptionStyle() {
        playerView.subtitleView?.setStyle(
            CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                Color.BLACK,
                null
            )
        )
    }

    /**
     * Both PSE calls do nothing, or report false, while no PSE view exists.
     */
    fun enablePSE(enable: Boolean) {
        pseView?.enablePSE(enable)
    }

    fun isEnablePSE(): Boolean {
        return pseView?.isEnablePSE ?: false
    }

    enum class SurfaceType(val value: Int) {
        NONE(0),
        SURFACE_VIEW(1),
        TEXTURE_VIEW(2),
        SPHERICAL_GL_SURFACE_VIEW(3),
        VIDEO_DECODER_GL_SURFACE_VIEW(4),
    }

    fun createAndInsertSurfaceView(context: Context, type: SurfaceType) {
        // Only the spherical type marks the view as 360; onResume follows the surface insertion.
        is360View = type == SurfaceType.SPHERICAL_GL_SURFACE_VIEW
        playerView.createAndInsertSurface(context, type.value)
        playerView.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pseView = null
        removeAllViews()
        // The text output is removed while the player reference still exists, before it is
        // cleared.
        player?.textComponent?.removeTextOutput(textOutputListener)
        player = null
    }

    fun setCueListener(listener: BVCueListener?) {
        cueListener = listener
        // A non-null listener diverts cues away from the built-in subtitle view; null restores it.
        setTextOutput(listener == null)
    }

    fun setPlayer(player: BVPlayer?, isEnablePSE: Boolean = false) {
        // The argument must be a BVPlayerImpl or null; any other type throws ClassCastException.
        this.player = (player as BVPlayerImpl?)?.player
        pseView = null
        removeAllViews()
        if (isEnablePSE) {
            pseView = null
            removeAllViews()
            val _pseView = BVPSEPlayerView(context)
            _pseView.createBVPSEPlayerView(this.player)
            addView(_pseView)
            pseView = _pseView
            playerView.player = null
        } else {
            addView(playerView)
            playerView.player = this.player
        }
        // Attaches the existing cue listener to the new player.
        if (cueListener != null) {
            setTextOutput(false)
        }
    }

    enum class SubtitleStyle {
        /**
         * text with board
         * */
        TEXT_WITH_BOARD,

        /**
         * Text with transparent background
         * */
        TEXT_WITH_TRANSPARENT_BACKGROUND,

        /**
         * Default text and background board
         * */
        TEXT_DEFAULT_WITH_BLACK_BACKGROUND
    }

    fun setSubtitleStyle(style: SubtitleStyle) {
        when (style) {
            SubtitleStyle.TEXT_WITH_BOARD -> applyDefaultCaptionStyle()
            SubtitleStyle.TEXT_WITH_TRANSPARENT_BACKGROUND -> {
                playerView.subtitleView?.setStyle(
                    CaptionStyleCompat(
                        Color.WHITE,
                        Color.parseColor("#B3000000"),
                        Color.TRANSPARENT,
                        CaptionStyleCompat.EDGE_TYPE_NONE,
                        Color.WHITE,
                        null
                    )
                )
            }
            SubtitleStyle.TEXT_DEFAULT_WITH_BLACK_BACKGROUND -> {
                playerView.subtitleView?.setStyle(CaptionStyleCompat.DEFAULT)
            }
        }
    }

    fun setSurfaceViewSecure(isSecure: Boolean) {
        val videoSurfaceView = playerView.videoSurfaceView
        // Applies only when the video surface is a SurfaceView; the PSE view gets the same flag,
        // otherwise an error is logged and nothing changes.
        if (videoSurfaceView is SurfaceView) {
            pseView?.setSecure(isSecure)
            videoSurfaceView.setSecure(isSecure)
        } else {
            Logger2.writer.error(TAG, "videoSurfaceView can not cast to SurfaceView")
        }
    }

    enum class SphericalStereoMode(val value: String) {
        NONE("none"),
        EXTRA("spherical_stereo_mode"),
        MONO("mono"),
        TOP_BOTTOM("top_bottom"),
        LEFT_RIGHT("left_right"),
        ;

        companion object {
            /**
             * Example: findModeByValue("mono") gives MONO, while any unknown string gives NONE.
             */
            private val modesByValue = values().associateBy { it.value }
            fun findModeByValue(value: String) = modesByValue[value] ?: NONE
        }
    }

    fun setStereoMode(stereoMode: SphericalStereoMode) {
        // NONE leaves the PlayerView's current default stereo mode as it was.
        if (stereoMode != SphericalStereoMode.NONE) {
            playerView.setDefaultStereoMode(stereoMode.value)
        }
    }

    /**
     * Same swap as setPlayer, but it keeps the current player and does not re-register the cue
     * listener.
     */
    fun switchPlayerViewWith(playerViewFeature: BVPlayerViewFeature) {
        if (playerViewFeature.enablePSE) {
            pseView = null
            removeAllViews()
            val _pseView = BVPSEPlayerView(context)
            _pseView.createBVPSEPlayerView(player)
            addView(_pseView)
            pseView = _pseView
            playerView.player = null
        } else {
            playerView.player = player
            pseView = null
            removeAllViews()
            addView(playerView)
        }
    }

    companion object {
        private const val TAG = "BVPlayerView"
    }
}
