/*
 * Hosts an EPlayerView video surface with a subtitle overlay whose aspect-ratio frame follows the
 * video's ratio. createBVPSEPlayerView hands a SimpleExoPlayer to the video view. It registers one
 * shared listener for cues and player events, and pushes the player's current cues into the
 * subtitle view. Attaching to and detaching from the window remove that listener first and then
 * add it again, or only remove it, so it is never registered twice.
 */
package com.normetor.ottfs.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.normetor.ottfs.player.pse.EPlayerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.SubtitleView
import com.lanretix.android.smartpass.R

class BVPSEPlayerView : FrameLayout {

    var subtitleView: SubtitleView? = null
    var pseView: EPlayerView? = null
    var subtitleRoot: AspectRatioFrameLayout? = null
    /**
     * One long-lived instance, so the same object that was added can later be removed.
     */
    private val componentListener = ComponentListener()
    private var player: SimpleExoPlayer? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after the super call of whichever secondary constructor is used, so every constructor
     * inflates the layout.
     */
    init {
        initView()
    }

    fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this as the root, the inflated children are attached to this frame, and the frame
        // itself is returned.
        val view = inflater.inflate(R.layout.bv_pse_player_view, this)
        subtitleView = view?.findViewById(R.id.subtitle_view)
        pseView = view?.findViewById(R.id.pse_view)
        subtitleRoot = view?.findViewById(R.id.subtitle_root)

        //Set Default Subtitle Style
        subtitleView?.setUserDefaultStyle()
        subtitleView?.setUserDefaultTextSize()

        ((pseView?.layoutParams) as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        pseView?.setPseViewCallback(object : com.normetor.ottfs.player.pse.EPlayerView.PseViewCallback {
            override fun onVideoSizeChanged(aspectRatio: Float) {
                // Keeps the subtitle area the same shape as the video, so cues are placed over the
                // picture.
                subtitleRoot?.setAspectRatio(aspectRatio)
            }
        })
    }

    fun createBVPSEPlayerView(player: SimpleExoPlayer?) {
        // Detaches from the previous player before replacing it; passing null just clears the
        // player.
        removePlayerListeners()
        this.player = player
        pseView?.setSimpleExoPlayer(player)
        // May be null when the player has no text component; cues are then neither delivered nor
        // shown.
        var newTextComponent = player?.getTextComponent()

        if (newTextComponent != null) {
            newTextComponent.addTextOutput(componentListener)
            subtitleView?.setCues(newTextComponent.currentCues)
        }

        if (player != null) {
            player.addListener(componentListener)
        }
    }

    private fun removePlayerListeners() {
        player?.textComponent?.removeTextOutput(componentListener)
        player?.removeListener(componentListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding avoids a second registration when createBVPSEPlayerView has
        // already added the listener.
        removePlayerListeners()
        player?.textComponent?.let {
            it.addTextOutput(componentListener)
            subtitleView?.setCues(it.currentCues)
        }
        player?.addListener(componentListener)
    }

    override fun onDetachedFromWindow() {
        // Stops cue delivery while off-screen; onAttachedToWindow restores it.
        removePlayerListeners()
        super.onDetachedFromWindow()
    }

    fun enablePSE(enabled: Boolean) {
        pseView?.setDrawEnabled(enabled)
    }

    val isEnablePSE: Boolean
        get() {
            if (pseView != null) {
                return pseView?.isDrawEnabled ?: false
            }
            return false
        }

    fun setSecure(isSecure: Boolean) {
        pseView?.setSecure(isSecure)
    }

    private inner class ComponentListener : Player.EventListener, TextOutput {

        /**
         * Forwards each cue update directly to the subtitle view.
         */
        override fun onCues(cues: List<Cue>) {
            subtitleView?.onCues(cues)
        }
    }
}
