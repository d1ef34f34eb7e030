/*
 * Frame that holds an EPlayerView video surface with a subtitle view layered on it. Every
 * constructor inflates the layout. createKKSPSEPlayerView binds a player, and one listener object
 * then forwards its cues to the subtitle view. That listener is removed on detach and added again
 * on attach. The EPlayerView reports video size changes, and these reset the subtitle frame's
 * aspect ratio so cues stay placed over the video area.
 */
package com.pritatia.android.ottfs.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.android.exoplayer.Player
import com.google.android.exoplayer.SimpleExoPlayer
import com.google.android.exoplayer.text.Cue
import com.google.android.exoplayer.text.TextOutput
import com.google.android.exoplayer.ui.AspectRatioFrameLayout
import com.google.android.exoplayer.ui.SubtitleView
import com.lanretix.android.smartpass.R
import com.pritatia.android.ottfs.player.pse.EPlayerView

class KKSPSEPlayerView : FrameLayout{

    var pseView : EPlayerView? = null
    private var subtitleView: SubtitleView? = null
    private var subtitleRoot:AspectRatioFrameLayout? = null
    private var player: SimpleExoPlayer? = null

    /**
     * One object serves both as text output and as player listener, so removal by that same
     * reference undoes both registrations.
     */
    private val componentListener = object : Player.EventListener, TextOutput {
        override fun onCues(cues: List<Cue>) {
            subtitleView?.onCues(cues)
        }
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Inflating with this view as root attaches the layout here. A second call would add another
     * copy of the layout.
     */
    fun initViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.kks_pse_player_view, this)?.run {
            subtitleView = findViewById(R.id.subtitle_view)
            pseView = findViewById<EPlayerView>(R.id.pse_view)
            subtitleRoot = findViewById(R.id.subtitle_root)
            subtitleView?.setUserDefaultStyle()
            subtitleView?.setUserDefaultTextSize()
            // The view is centered only when its layout params are FrameLayout params.
            pseView?.layoutParams?.run {
                (this as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
            }
            pseView?.setPseViewCallback(object: EPlayerView.PseViewCallback {
                override fun onVideoSizeChanged(ratio: Float) {
                    subtitleRoot?.setAspectRatio(ratio)
                }
            })
        }
    }

    /**
     * Detaches the previous player first, so it stops pushing cues here. Passing null unbinds
     * without binding a new player.
     */
    fun createKKSPSEPlayerView(simpleExoPlayer: SimpleExoPlayer?) {
        removePlayerListeners()
        player = simpleExoPlayer
        pseView?.setSimpleExoPlayer(simpleExoPlayer)
        simpleExoPlayer?.textComponent?.let {
            it.addTextOutput(componentListener)
            // Seeds cues that are already showing, so they appear without waiting for the next
            // onCues.
            subtitleView?.setCues(it.currentCues)
        }
        simpleExoPlayer?.addListener(componentListener)
    }

    private fun removePlayerListeners() {
        player?.textComponent?.removeTextOutput(componentListener)
        player?.removeListener(componentListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps at most one registration when createKKSPSEPlayerView has
        // already added the listener.
        removePlayerListeners()
        player?.textComponent?.let {
            it.addTextOutput(componentListener)
            subtitleView?.setCues(it.currentCues)
        }
        player?.addListener(componentListener)
    }

    override fun onDetachedFromWindow() {
        // The player reference is kept, so reattaching restores the cue forwarding.
        removePlayerListeners()
        super.onDetachedFromWindow()
    }

    fun enablePSE(enable: Boolean) {
        // Does nothing when pseView or its pseState is null.
        pseView?.pseState?.pseEnabled = enable
    }

    fun isEnablePSE() : Boolean {
        return pseView?.pseState?.pseEnabled ?: false
    }

    /**
     * Takes effect only when pseView is a SurfaceView. Android applies the secure flag only if it
     * is set before the surface's window is attached.
     */
    fun setSecure(secure: Boolean) {
        (pseView as? SurfaceView)?.setSecure(secure)
    }
}
