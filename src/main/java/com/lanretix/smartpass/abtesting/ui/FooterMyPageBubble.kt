/*
 * Places and shows a Compose speech bubble over the footer's my-page button, using text, offsets,
 * colors and flags from abTestManager. The init block finds the footer views and hosts
 * MyPageBubble in a ComposeView that reads bubbleState. updateBubble measures the footer and
 * button on screen, picks offsets and colors, and writes a new BubbleState, which recomposes the
 * bubble. When the bubble reports its height, that height is stored and used to shift a separate
 * overlay ComposeView by the same amount, and hiding the footer resets that shift to zero. Both
 * public methods return early once the weakly held activity is gone.
 */
package com.lanretix.smartpass.abtesting.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.abtesting.FooterBubbleImpressionCallback
import com.lanretix.smartpass.abtesting.FooterMyPageBubbleAbTestManager
import java.lang.ref.WeakReference
import kotlin.math.max

class FooterMyPageBubble(
    main: MainActivity,
    private val abTestManager: FooterMyPageBubbleAbTestManager
) {
    /**
     * A weak reference does not keep the activity alive, and each method that needs it does
     * nothing when it has been collected.
     */
    private val activityRef = WeakReference<Activity>(main)

    // Status bar height in pixels.
    private val lazyOffset = lazy {
        val resources = activityRef.get()?.resources ?: return@lazy 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
    /**
     * Assigning a new value recomposes the setContent block, and the zero defaults stand until
     * updateBubble first gets past its checks.
     */
    private val bubbleState = mutableStateOf(
        BubbleState(
            x = 0,
            y = 0,
            offsetX = 0.dp,
            offsetY = 0.dp,
            footerWidth = 0,
            footerHeight = 0,
            myPageButtonX = 0,
            myPageButtonWidth = 0,
            footerCenterButtonVisible = false,
            fgColor = Color(0),
            bgColor = Color(0)
        )
    )
    /**
     * Last height reported by onHeightChange, which updateBubble reapplies to the overlay each
     * time it shows the bubble.
     */
    private var bubbleOffset = 0.dp

    private lateinit var rootLayout: ViewGroup
    private lateinit var footerView: View
    private lateinit var footerBubble: ComposeView

    init {
        rootLayout = main.findViewById(android.R.id.content)
        footerView = main.findViewById(R.id.footer)
        footerBubble = rootLayout.findViewById(R.id.footerMyPageBubble)
        // Disposes the composition when the view tree's lifecycle is destroyed, not when the view
        // detaches.
        footerBubble.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        footerBubble.setContent {
            val state = bubbleState.value
            MyPageBubble(
                text = abTestManager.text,
                x = state.x,
                y = state.y,
                footerWidth = state.footerWidth,
                footerHeight = state.footerHeight,
                offsetX = state.offsetX,
                offsetY = state.offsetY,
                myPageButtonX = state.myPageButtonX,
                myPageButtonWidth = state.myPageButtonWidth,
                footerCenterButtonVisible = state.footerCenterButtonVisible,
                statusBarHeight = lazyOffset.value,
                fgColor = state.fgColor,
                bgColor = state.bgColor,
                visible = abTestManager.visible,
                onHeightChange = { height ->
                    bubbleOffset = height
                    updateBubbleOffset(height)
                }
            )
        }
        // Runs at construction, so if the footer has not been measured yet its height is 0 and the
        // bubble starts hidden.
        updateBubble()
    }

    /**
     * Converts dp to pixels with the screen density, so 40dp at density 2.5 gives 100px. The shift
     * is applied only when the overlay exists and is visible, and it is posted to the overlay's
     * queue instead of being set at once.
     */
    fun updateBubbleOffset(offset: Dp) {
        val activity = activityRef.get() ?: return
        rootLayout.findViewById<ComposeView>(R.id.overlayComposeView)?.also { overlay ->
            if (overlay.visibility == View.VISIBLE) {
                val offsetPx = offset.value * activity.resources.displayMetrics.density
                overlay.post {
                    overlay.translationY = offsetPx
                }
            }
        }
    }

    fun updateBubble() {
        val activity = activityRef.get() ?: return
        // When count is false, nothing changes, not even visibility.
        if (!abTestManager.count) return

        // A height of zero means the footer is not yet measured, so the bubble is hidden and the
        // overlay shift is cleared.
        val showBubble = footerView.visibility == View.VISIBLE && footerView.height > 0
        if (!showBubble) {
            footerBubble.isVisible = false
            updateBubbleOffset(0.dp)
            return
        }

        val visible = abTestManager.visible.value
        // Report the A/B test impression only once.
        if (abTestManager.enabled.value &&
            abTestManager.count &&
            !abTestManager.bubbleDismissed
        ) {
            // The callback receives the visible state read above, and setting bubbleDismissed
            // afterwards makes later calls skip this block.
            abTestManager.firebaseEvent.abTest.onAbTestImpression(
                FooterBubbleImpressionCallback(abTestManager, visible, 0)
            )
            abTestManager.bubbleDismissed = true
        }

        val centerButton = activity.findViewById<ImageView>(R.id.btn_center)
        val footerCenterButtonVisible = centerButton.visibility != View.GONE
        // An INVISIBLE center button still counts as shown, so only GONE selects secondaryOffset,
        // and this local hides the field of the same name.
        val bubbleOffset = if (footerCenterButtonVisible) {
            abTestManager.primaryOffset
        } else {
            abTestManager.secondaryOffset
        }

        // Screen coordinates of the footer's top-left corner.
        val footerLocation = IntArray(2)
        footerView.getLocationOnScreen(footerLocation)
        val x = footerLocation[0]
        val y = footerLocation[1]

        val myPageButton = activity.findViewById<View>(R.id.btn_mypage)
        val buttonLocation = IntArray(2)
        myPageButton.getLocationOnScreen(buttonLocation)

        val isDark = AppRepository.isDarkMode()
        // parseColor throws IllegalArgumentException if a configured string is not a valid color.
        // Secondary colors set the foreground and primary colors the background, each picked for
        // dark or light mode.
        val fgColor = android.graphics.Color.parseColor(
            if (isDark) abTestManager.secondaryColor.dark else abTestManager.secondaryColor.light
        )
        val bgColor = android.graphics.Color.parseColor(
            if (isDark) abTestManager.primaryColor.dark else abTestManager.primaryColor.light
        )

        // offsetX keeps only leftward offsets: an x of -12 gives 12.dp and any x of 0 or more
        // gives 0.dp, while y is used as is.
        bubbleState.value = BubbleState(
            x = x,
            y = y,
            offsetX = max(0, -bubbleOffset.x).dp,
            offsetY = bubbleOffset.y.dp,
            footerWidth = footerView.width,
            footerHeight = footerView.height,
            myPageButtonX = buttonLocation[0],
            myPageButtonWidth = myPageButton.width,
            footerCenterButtonVisible = footerCenterButtonVisible,
            fgColor = Color(fgColor),
            bgColor = Color(bgColor)
        )

        footerBubble.isVisible = true
        // Uses the field, the last height the bubble reported, not the offset chosen above.
        updateBubbleOffset(this.bubbleOffset)
    }
}
