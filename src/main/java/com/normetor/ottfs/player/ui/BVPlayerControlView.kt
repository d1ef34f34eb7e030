/*
 * Builds a playback control bar from an inflated layout. It turns button clicks and time-bar drags
 * into callbacks on an outside listener, and refreshes the position, duration and
 * buffered-progress display from the attached player once per second. The refresh loop follows
 * visibility: becoming visible restarts it and moves focus to the play or pause button, while
 * becoming invisible or gone removes the pending callback. A scrubbing flag, set by the time-bar
 * listener, suspends the display refresh so a drag isn't overwritten. Player and listener are
 * plain nullable properties; when null, zeros are shown and events are dropped.
 */
package com.normetor.ottfs.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.PlayerUtils
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.lanretix.android.smartpass.R
import java.util.Formatter
import java.util.Locale

open class BVPlayerControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    interface PlayerControlListener {
        fun onClick(viewId: ViewId)
        fun onScrubStart(position: Long)
        fun onScrubMove(position: Long)
        fun onScrubStop(position: Long, canceled: Boolean)
    }

    /**
     * Pairs each control with its layout view id, so onClick can turn a clicked view back into a
     * value for the listener.
     */
    enum class ViewId(val value: Int) {
        PREV(R.id.btn_prev),
        REWIND(R.id.btn_rewind),
        PLAY(R.id.btn_play),
        PAUSE(R.id.btn_pause),
        FAST_FORWARD(R.id.btn_fast_foward),
        NEXT(R.id.btn_next),
        SPEED_SETTING(R.id.btn_speed),
    }

    var playerControlListener: PlayerControlListener? = null
    var player: BVPlayer? = null
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the pending refresh.
     */
    private val updateProgressRunnable = Runnable { updateProgress() }
    private val updatePositionInterval = 1000L
    private var isScrubbing = false

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.player_control_view, this)
        findViewById<ImageButton>(R.id.btn_next)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_fast_foward)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_pause)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_play)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_rewind)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_prev)!!.setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_speed)!!.setOnClickListener(this)
        findViewById<DefaultTimeBar>(R.id.progress)!!.addListener(TimeBarOnScrubListener())
        // No player is attached yet at this point, so isPlaying reads as false and the play button
        // is shown with pause hidden.
        updatePlayPauseButton()
    }

    override fun onClick(v: View?) {
        // A null view or an id not in ViewId gives null, and the click is ignored.
        val id = ViewId.values().firstOrNull { it.value == v?.id }
        id?.let {
            playerControlListener?.onClick(it)
        }
    }

    /**
     * The visibility passed in belongs to changedView, which can be an ancestor rather than this
     * view itself.
     */
    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        Logger2.writer.info(TAG, "onVisibilityChanged $visibility")
        when (visibility) {
            View.VISIBLE -> {
                startUpdateProgress()
                focusPlayPauseButton()
            }
            View.INVISIBLE,
            View.GONE -> stopUpdateProgress()
        }
    }

    fun focusPlayPauseButton() {
        // A null player counts as not playing, so focus goes to the play button.
        val view: View = if (player?.isPlaying != true) {
            findViewById<View>(R.id.btn_play)!!
        } else {
            findViewById<View>(R.id.btn_pause)!!
        }
        view.requestFocus()
    }

    private fun updateProgress() {
        // While scrubbing, skips the refresh but keeps the one-second loop scheduled.
        if (isScrubbing) {
            postDelayed(this.updateProgressRunnable, updatePositionInterval)
            return
        }
        val position = player?.currentPosition ?: 0L
        val duration = player?.duration ?: 0L
        val bufferedPosition = player?.bufferedPosition ?: 0L
        val viewPosition = findViewById<TextView>(R.id.view_position)!!
        val viewDuration = findViewById<TextView>(R.id.view_duration)!!
        viewPosition.text = PlayerUtils.formatTime(formatBuilder, formatter, position)
        viewDuration.text = PlayerUtils.formatTime(formatBuilder, formatter, duration)
        val timeBar = findViewById<DefaultTimeBar>(R.id.progress)!!
        timeBar.setPosition(position)
        timeBar.setBufferedPosition(bufferedPosition)
        timeBar.setDuration(duration)
        // Rescheduling itself keeps the loop alive until stopUpdateProgress removes the callback.
        postDelayed(this.updateProgressRunnable, updatePositionInterval)
    }

    fun startUpdateProgress() {
        Logger2.writer.info(TAG, "startUpdateProgress")
        // Cancelling first leaves only one pending runnable after repeated starts. run() then
        // refreshes at once on the calling thread and schedules the next refresh one second later.
        this.stopUpdateProgress()
        updateProgressRunnable.run()
    }

    fun stopUpdateProgress() {
        Logger2.writer.info(TAG, "stopUpdateProgress")
        this.removeCallbacks(updateProgressRunnable)
    }

    /**
     * Within this class only init calls this, so callers must invoke it when the player's playing
     * state changes.
     */
    fun updatePlayPauseButton() {
        val playing = player?.isPlaying ?: false
        val buttonPlay: View = findViewById<ImageButton>(R.id.btn_play)!!
        val buttonPause: View = findViewById<ImageButton>(R.id.btn_pause)!!
        // Remember whether the button about to be hidden holds the focus, so it can be moved to the visible one
        val buttonFocused = playing && buttonPlay.isFocused || !playing && buttonPause.isFocused
        buttonPlay.visibility = if (playing) View.GONE else View.VISIBLE
        buttonPause.visibility = if (playing) View.VISIBLE else View.GONE
        // The visibilities have already been swapped, and focusPlayPauseButton reads the same
        // isPlaying, so focus lands on the button just shown.
        if (buttonFocused) {
            focusPlayPauseButton()
        }

    }

    /**
     * Declared inner so it can set isScrubbing and reach this view's children and the shared
     * formatter.
     */
    inner class TimeBarOnScrubListener : TimeBar.OnScrubListener {
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            val viewPosition = findViewById<TextView>(R.id.view_position)!!
            // Updates the position text directly, because updateProgress skips its refresh while a
            // drag is in progress.
            viewPosition.text = PlayerUtils.formatTime(formatBuilder, formatter, position)
            playerControlListener?.onScrubMove(position)
        }

        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            isScrubbing = true
            playerControlListener?.onScrubStart(position)
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            isScrubbing = false
            // On a committed drag, the bar is set to the release point so it shows that value
            // until the next refresh reads the player again. On cancel, the next refresh restores
            // the player's own position.
            if (!canceled) {
                val timeBar = findViewById<DefaultTimeBar>(R.id.progress)!!
                timeBar.setPosition(position)
            }
            playerControlListener?.onScrubStop(position, canceled)
        }
    }

    companion object {
        private const val TAG = "BVPlayerControlView"
    }
}
