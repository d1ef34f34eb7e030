package jp.bravovel.aupay.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout

import jp.bravovel.aupay.databinding.JpBravovelAupayViewSwipeButtonBinding
import jp.bravovel.aupay.util.helper.ViewHelper

/**
 * Custom view that displays a slide button and a payment text.<br></br>
 * Pressing the button and dragging it moves the slideButton.<br></br>
 * When the slideButton is moved until the right end,
 * [OnSwipeCompleteListener.onSwipeComplete] fires and the swipe completion animation plays.
 *
 * [initView]                   : Set up the layout for button display.<br></br>
 * [getButtonTouchListener]     : Keep touch detection for slide operations and sliders.<br></br>
 * [moveButtonBack]             : Make a button released halfway move back.<br></br>
 * [guideSwipeAnimation]        : Settings during guide animation.
 */
class SettlementConfirmSwipeView : RelativeLayout {
    //
    //
    //    Field
    //
    //
    private lateinit var binding: JpBravovelAupayViewSwipeButtonBinding
    private var onSwipeCompleteListener: OnSwipeCompleteListener? = null
    private var swipeGuideAnimationSet: AnimatorSet? = null
    private var isSwipeCompleted = false

    //
    //
    //    Constructor
    //
    //
    constructor(context: Context) : super(context) {
        // Each constructor inflates first, because the touch listener reads views from the
        // binding.
        initView()
        setOnTouchListener(getButtonTouchListener())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        setOnTouchListener(getButtonTouchListener())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
        setOnTouchListener(getButtonTouchListener())
    }

    // Cancel Guide Slide Function.
    private fun cancelSwipeGuideAnimation() {
        // Cancels only a set that is reported as started. When no set has been started, a press
        // does nothing here.
        if (swipeGuideAnimationSet != null && swipeGuideAnimationSet!!.isStarted) {
            swipeGuideAnimationSet?.cancel()
        }
    }

    //
    //
    //    Other Method
    //
    //
    private fun changeWidthOverlayView(width: Int) {
        val params = binding.overlayView.layoutParams
        // Params can be null before the overlay is attached, in which case only the layout request
        // happens.
        params?.width = width
        // Changing the width on the params alone does not relayout, so a layout pass is requested.
        binding.overlayView.requestLayout()
    }

    private fun fadeInPaymentText(): ObjectAnimator {
        return ObjectAnimator.ofFloat(binding.paymentText, PROPERTY_NAME_ALPHA, 0f, 1f).apply {
            duration = PAYMENT_TEXT_FADE_IN_ANIMATION_TIME
            interpolator = PathInterpolator(0.13f, 0.67f, 0.6f, 1.0f)
        }
    }

    private fun fadeOutSlideButton(): ObjectAnimator {
        return ObjectAnimator.ofFloat(binding.slideButton, PROPERTY_NAME_ALPHA, 1f, 0f).apply {
            duration = SLIDE_BUTTON_FADE_OUT_ANIMATION_TIME
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun getButtonTouchListener(): View.OnTouchListener {
        return View.OnTouchListener { _: View?, event: MotionEvent ->
            val slideButtonHalfWidth = binding.slideButton.width / 2
            when (event.action) {
                // The listener is on the whole view, so a press only counts at or left of the
                // button's right edge. Returning false here means the rest of that gesture is not
                // delivered.
                MotionEvent.ACTION_DOWN -> {
                    // Button press detection
                    if (!isSwipeCompleted && event.x <= binding.slideButton.x + binding.slideButton.width) {
                        // Cancel animation.
                        cancelSwipeGuideAnimation()
                    } else {
                        return@OnTouchListener false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Set the position of the slide button.
                    if ((event.x >= slideButtonHalfWidth)
                        && (event.x + slideButtonHalfWidth < width)
                    ) {
                        binding.slideButton.x = event.x - slideButtonHalfWidth
                        changeWidthOverlayView(binding.slideButton.x.toInt() + binding.slideButton.width)
                    }

                    // Set until the right end
                    if (event.x + slideButtonHalfWidth > width) {
                        if (binding.slideButton.x + slideButtonHalfWidth < width) {
                            binding.slideButton.x =
                                (width - binding.slideButton.width).toFloat()
                            changeWidthOverlayView(width)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // End slide, or return the button back
                    if (binding.slideButton.x + binding.slideButton.width >= width) {
                        isSwipeCompleted = true
                        onSwipeCompleteListener?.onSwipeComplete()
                        swipeCompleteAnimation()
                    } else {
                        moveButtonBack()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    moveButtonBack()
                }
                else -> {
                    // Any other action is reported as unhandled and leaves the
                    // button where it is.
                    return@OnTouchListener false
                }
            }
            true
        }
    }

    private fun guideSwipeAnimation(): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            binding.slideButton,
            PROPERTY_NAME_TRANSLATION_X,
            0f,
            ViewHelper.dpToPx(context, GUIDE_ANIMATION_TRANSLATION_BUTTON)
        ).apply {
            duration = GUIDE_ANIMATION_TIME
            // REVERSE with one repeat goes out 41 dp and back, so each call lasts 800 ms.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
            interpolator = PathInterpolator(0.45f, 0.0f, 0.45f, 1.0f)
            addUpdateListener { updateAnimation ->
                val animationValue: Float = updateAnimation.animatedValue as Float
                // Keeps the overlay edge at the button centre while the button is nudged.
                changeWidthOverlayView(binding.slideButton.width / 2 + animationValue.toInt())
            }
        }
    }

    // Initialize the layout.
    private fun initView() {
        // Clears existing children before inflating, so the binding attaches its layout directly
        // to this view.
        removeAllViews()
        binding = JpBravovelAupayViewSwipeButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun moveButtonBack() {
        val animationDuration: Long
        with(
            ValueAnimator.ofFloat(
                binding.slideButton.x,
                0f
            )
        ) {
            // Animation speed is adjusted.
            animationDuration =
                if (binding.slideButton.x + binding.slideButton.width / 2 >= width / 2) {
                    SLIDE_BUTTON_BACK_ANIMATION_TIME
                } else {
                    SLIDE_BUTTON_BACK_ANIMATION_TIME_SHORT
                }
            this.duration = animationDuration
            interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
            this.addUpdateListener { updateAnimation ->
                val animationValue = updateAnimation.animatedValue as Float
                binding.slideButton.x = animationValue
                changeWidthOverlayView(binding.slideButton.width / 2 + animationValue.toInt())
            }
            this.start()
        }
    }

    private fun slideInPaymentText(): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            binding.paymentText,
            PROPERTY_NAME_TRANSLATION_X,
            0f,
            (width / 2).toFloat() - binding.paymentText.width / 2
        ).apply {
            duration = PAYMENT_TEXT_SLIDE_IN_ANIMATION_TIME
            interpolator = PathInterpolator(0.13f, 0.67f, 0.6f, 1.0f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onSwipeCompleteListener?.onSwipeCompleteAnimationEnd()
                }
            })
        }
    }

    private fun swipeCompleteAnimation() {
        val animatorSet = AnimatorSet()

        // Play the animation in order.
        val fadeInPaymentText = fadeInPaymentText()
        val slideInPaymentTextText = slideInPaymentText()
        // The button fades out for 300 ms, then the text slides and fades in together.
        // onSwipeCompleteAnimationEnd therefore fires about 900 ms after the start.
        animatorSet.play(slideInPaymentTextText).with(fadeInPaymentText).after(fadeOutSlideButton())
        animatorSet.start()
    }

    fun setOnSwipeCompleteListener(listener: OnSwipeCompleteListener) {
        this.onSwipeCompleteListener = listener
    }

    // Play a guide animation.
    @Suppress("WeakerAccess")
    fun startSwipeGuideAnimation() {
        swipeGuideAnimationSet = AnimatorSet()
        // After the 400 ms delay, two nudges play back to back, 1600 ms in all.
        swipeGuideAnimationSet?.playSequentially(guideSwipeAnimation(), guideSwipeAnimation())
        swipeGuideAnimationSet?.startDelay = GUIDE_ANIMATION_DELAY_TIME
        swipeGuideAnimationSet?.start()
    }

    //
    //
    //    Inner Class
    //
    //
    interface OnSwipeCompleteListener {
        /**
         * Called when the slide button reaches the right end and is released.
         */
        fun onSwipeComplete()

        /**
         * Called when the swipe completion animation ends.
         */
        fun onSwipeCompleteAnimationEnd()
    }

    companion object {
        //
        //    Constants
        //
        // alpha
        private const val PROPERTY_NAME_ALPHA = "alpha"

        // translationX
        private const val PROPERTY_NAME_TRANSLATION_X = "translationX"

        // 400ms: GUIDE_ANIMATION_TIME
        private const val GUIDE_ANIMATION_TIME = 400L

        // GUIDE_ANIMATION_TRANSLATION_BUTTON
        private const val GUIDE_ANIMATION_TRANSLATION_BUTTON = 41f

        // 400ms : GUIDE_ANIMATION_DELAY_TIME
        private const val GUIDE_ANIMATION_DELAY_TIME = 400L

        // Animation time for slide button
        private const val SLIDE_BUTTON_FADE_OUT_ANIMATION_TIME : Long = 300 // 0.3s

        // Animation time to return the slide button
        private const val SLIDE_BUTTON_BACK_ANIMATION_TIME : Long = 400 // 0.4s

        // Animation time to return the slide button (short distance)
        private const val SLIDE_BUTTON_BACK_ANIMATION_TIME_SHORT : Long = 200 // 0.2s

        // The animation time for the payment text appearing after slide completion
        private const val PAYMENT_TEXT_SLIDE_IN_ANIMATION_TIME : Long = 600 // 0.6s
        private const val PAYMENT_TEXT_FADE_IN_ANIMATION_TIME : Long = 300 // 0.3s
    }
}
