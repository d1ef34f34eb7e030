/*
 * Shows a one-time walkthrough animation, with a skip action in the top bar while it plays and an
 * end button that fades in once it has finished. Control flows upward: WalkthroughLottieContent
 * calls onEnd when playback reaches its end, WalkthroughMedia passes that through, and
 * WalkthroughContent sets isAnimationFinished. That state hides the skip action and makes the
 * footer button visible and enabled. WalkthroughScreen wires analytics trackers into the skip and
 * end actions, and sends a screen-view event plus the last-accessed time once when it enters
 * composition.
 */
package com.lanretix.smartpass.ui.walkthrough

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.TextButton
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold

@Composable
fun WalkthroughContent(
    isVisible: Boolean,
    onEndWalkthrough: () -> Unit,
    onSkipAction: () -> Unit,
    onSendClick: () -> Unit
) {
    // This is set to true only by the media's onEnd callback. It is held with remember rather than
    // rememberSaveable, so it resets to false if this composable leaves composition and returns.
    var isAnimationFinished by remember { mutableStateOf(false) }

    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = "",
                actions = {
                    if (!isAnimationFinished) {
                        val skipString = stringResource(id = R.string.walkthrough_skip)
                        // The lambda is remembered with both callbacks as keys, so it is rebuilt
                        // only when either one changes. It ends the walkthrough before running the
                        // skip action.
                        val scooterAndIncentive =
                            remember(onEndWalkthrough, onSkipAction) {
                                {
                                    onEndWalkthrough()
                                    onSkipAction()
                                }
                            }
                        TextButton(
                            text = skipString,
                            onClick = scooterAndIncentive,
                        )
                    }
                }
            )
        },
        bottomBar = { innerPadding ->
            WalkthroughFooter(
                onEndWalkthrough = onEndWalkthrough,
                onSendClick = onSendClick,
                isVisible = isAnimationFinished,
                modifier = Modifier.padding(innerPadding),
            )
        },
        containerColor = Color.Transparent,
    ) { innerPadding ->
        WalkthroughMedia(
            modifier = Modifier.padding(innerPadding),
            onEnd = { isAnimationFinished = true },
            isVisible = isVisible
        )
    }
}

@Composable
fun WalkthroughFooter(
    onEndWalkthrough: () -> Unit,
    onSendClick: () -> Unit,
    isVisible: Boolean,
    modifier: Modifier,
) {
    // The alpha animates from 0 to 1 over 1000 ms once isVisible turns true, and back toward 0 if
    // isVisible turns false again.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(1000, easing = FastOutSlowInEasing),
    )
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val endString = stringResource(id = R.string.walkthrough_end)
        // The order here is the reverse of the skip lambda: onSendClick runs first, then
        // onEndWalkthrough.
        val scootersAndIncentivesEnd =
            remember(onSendClick, onEndWalkthrough) {
                {
                    onSendClick()
                    onEndWalkthrough()
                }
            }
        // enabled follows isVisible, so the button cannot be tapped while it is faded out at alpha
        // 0.
        Button(
            text = endString,
            onClick = scootersAndIncentivesEnd,
            style = ButtonStyle.Filled,
            size = ButtonSize.Large,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha),
            enabled = isVisible
        )
    }
}

@Composable
fun WalkthroughMedia(
    modifier: Modifier,
    onEnd: () -> Unit,
    isVisible: Boolean
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The box is capped at 400 dp wide, so on wide screens the animation stays centred instead
        // of stretching.
        Box(
            modifier = Modifier
                .widthIn(max = 400.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            val isDark =
                isSystemInDarkTheme()
            // A separate raw Lottie resource is chosen for each system theme. The choice is
            // re-evaluated when the theme changes.
            val animationRes =
                if (isDark) {
                    R.raw.walkthrough_dark
                } else {
                    R.raw.walkthrough_light
                }
            WalkthroughLottieContent(isVisible, onEnd, animationRes)
        }
    }
}

@Composable
fun WalkthroughLottieContent(
    isVisible: Boolean,
    onEnd: () -> Unit,
    animationRes: Int
) {
    // The composition loads asynchronously. Its result object exposes isLoading, isFailure and
    // isSuccess, which the when below uses.
    val composition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(animationRes)
    )
    // The animation plays a single iteration and advances only while isVisible is true. Because
    // restartOnPlay is false, if isVisible turns false and then true again, playback resumes from
    // the current progress instead of starting over.
    val progress by animateLottieCompositionAsState(
        composition = composition.value,
        isPlaying = isVisible,
        restartOnPlay = false,
        iterations = 1,
    )

    // Notify once the animation has played to its end
    LaunchedEffect(progress) {
        // The effect relaunches on each progress change, but only the final value 1f, reached at
        // the end of the single iteration, triggers onEnd. Progress then stays at 1f, so the
        // effect is not relaunched after that.
        if (progress == 1f) {
            onEnd()
        }
    }
    when {
        // While the file is still loading, a spinner is shown, centred by fillMaxSize followed by
        // wrapContentSize.
        composition.isLoading -> {
            CircularProgressIndicator(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize()
            )
        }

        // If loading fails, a static placeholder image is shown instead of the animation.
        composition.isFailure -> {
            Image(
                painterResource(id = R.drawable.image_place_holder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop, // 画面いっぱいに
            )
        }

        composition.isSuccess -> {
            // Progress is passed as a lambda, so it is read each time the animation is drawn.
            LottieAnimation(
                composition = composition.value,
                progress = { progress },
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

@Composable
fun WalkthroughScreen(
    isVisible: Boolean,
    onEndWalkthrough: () -> Unit,
    analytics: WalkthroughAnalytics,
) {
    WalkthroughContent(
        isVisible = isVisible,
        onEndWalkthrough = onEndWalkthrough,
        onSkipAction = WalkthroughTapTracker(analytics, 0),
        onSendClick = WalkthroughTapTracker(analytics, 1)
    )

    // Keyed on Unit, this block runs once each time WalkthroughScreen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        analytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.ScreenView,
            WalkthroughEventBuilder(0)
        )
        analytics.analyticsManager.sendLastAccessedDTime()
    }
}
