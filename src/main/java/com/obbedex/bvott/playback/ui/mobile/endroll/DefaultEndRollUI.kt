/*
 * Shows an end-roll card inside a control panel's overlay and counts down to auto-play. show
 * attaches the view to the panel's flPanelOverlay, makes that overlay visible and starts a timer.
 * The timer updates the countdown text every second and, when it finishes, clicks the play button,
 * which fires whatever listener setOnPlayClickListener installed. hide detaches the view, hides
 * the overlay and cancels the timer, so a dismissed card does not auto-play.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottWidgetEndRollBinding
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Suppress("ViewConstructor")
class DefaultEndRollUI(context: Context) : FrameLayout(context), EndRollUI {
    /**
     * Format with one numeric placeholder for the seconds left; while it is null the countdown
     * text is never updated.
     */
    var countDownFormat: String? = null

    /**
     * Read when show starts the timer, so a change applies from the next show.
     */
    var countDownDurationMs: Long = 10000

    private var countDownTimer: CountDownTimer? = null

    /**
     * Inflated without attaching so the root can get its own parameters: wrapped size, pinned
     * bottom-end, and lifted by the panel margin dimension.
     */
    private val binding: BvottWidgetEndRollBinding = BvottWidgetEndRollBinding.inflate(
        LayoutInflater.from(context), this, false
    ).also {
        addView(it.root)

        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END
        )
        layoutParams.setMargins(
            0, 0, 0,
            context.resources.getDimensionPixelOffset(R.dimen.bvott_end_roll_panel_margin)
        )
        it.root.layoutParams = layoutParams
    }

    override fun hide(controlPanel: ViewGroup) {
        KKLog.log(TAG, "dismiss")

        controlPanel.findViewById<ViewGroup>(R.id.flPanelOverlay)
            .run {

                removeView(this@DefaultEndRollUI)

                isFocusable = false
                isClickable = false
                visibility = GONE
            }

        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun show(controlPanel: ViewGroup) {
        KKLog.log(TAG, "show")

        controlPanel.findViewById<ViewGroup>(R.id.flPanelOverlay).run {

            // Already in this overlay: returning here also keeps a second timer from starting.
            if ((this@DefaultEndRollUI.parent?.let { it == this } == true)) {
                return
            }

            // A view can have only one parent, so it is detached from any other before addView.
            if ((this@DefaultEndRollUI.parent?.let { it != this } == true)) {
                (this@DefaultEndRollUI.parent as? ViewGroup)?.removeView(this@DefaultEndRollUI)
            }

            addView(this@DefaultEndRollUI)

            isFocusable = true
            isClickable = true
            visibility = VISIBLE
        }

        countDownTimer = object : CountDownTimer(countDownDurationMs, 1000) {

            override fun onTick(remainingTime: Long) {
                countDownFormat?.let {
                    binding.tvTimerTitle.text = String.format(
                        it,
                        remainingTime.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds + 1
                    )
                }
            }

            override fun onFinish() {
                // count down finished, trigger the play button click
                countDownTimer?.cancel()
                countDownTimer = null

                binding.ivPlayBtn.performClick()
            }
        }.start()
    }

    override fun isShowing(): Boolean {
        // Checks the parent's visibility, since hide sets the overlay GONE.
        return parent?.let { it as? View }?.visibility == VISIBLE
    }

    override fun setContentTitle(title: String) {
        binding.tvContentTitle.text = title
    }

    override fun setCoverImageUrl(url: String?) {
    }

    override fun setOnCloseClickListener(listener: (View) -> Unit) {
        binding.ivClose.setOnClickListener { listener(it) }
    }

    override fun setOnPlayClickListener(listener: (View) -> Unit) {
        // Both the play button and the thumbnail start playback, so the countdown's automatic
        // click reaches the same listener.
        binding.ivPlayBtn.setOnClickListener { listener(it) }
        binding.ivThumbnail.setOnClickListener { listener(it) }
    }

    override fun setTags(tags: List<Tag>) {
        val layout = binding.llBottomTags
        layout.removeAllViews()
        tags.forEach { tag ->
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            imageView.setImageResource(0)
            layout.addView(imageView)
        }
        // The tag row is hidden when the list is empty.
        layout.visibility = if (layout.childCount <= 0) GONE else VISIBLE
    }

    private companion object {
        const val UNSET = 0

        private const val TAG = "EndRollUI"
    }
}
