/*
 * Renders the privacy policy consent screen: a title, then either the policy pages in bordered
 * WebViews or a list of tappable links, with an agree button in the bottom bar.
 * PrivacyPolicyScreen reads the submit state and policy content from the view model and passes
 * plain values to PolicyScreenContent, which picks between PolicyWebView and PolicyLinks. Tapping
 * agree calls viewModel.submit(), and the caller's onClickAgree runs only once the state reaches
 * Submitted. A back press either opens an exit confirmation dialog or leaves at once, as the view
 * model decides, and taps, the dialog and the screen view are reported to analytics.
 */
package com.lanretix.smartpass.ui.policy

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.TopAppBarWithSlots
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * The button is disabled in both Submitting and Submitted, so agree cannot be sent twice; the
 * caller's modifier is applied before the fixed width and padding.
 */
@Composable
fun AgreeButton(isSubmitting: Boolean, onClick: () -> Unit, modifier: Modifier) {
    Button(
        text = stringResource(R.string.privacy_policy_option_yes),
        onClick = onClick,
        style = ButtonStyle.Filled,
        size = ButtonSize.Large,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 40.dp),
        enabled = !isSubmitting
    )
}

/**
 * Each link title becomes tappable text, in list order and 8 dp apart; a tap hands that Link to
 * onClickLink, and an empty list draws an empty column.
 */
@Composable
fun PolicyLinks(list: List<Link>, onClickLink: (link: Link) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        list.forEach { link ->
            SmartpassText(
                text = link.title,
                modifier = Modifier.clickableWithSound(onClick = { onClickLink(link) }),
                color = SmartpassTheme.colors.text.link,
                style = SmartpassTheme.typography.body
            )
        }
    }
}

@Composable
fun DescriptionTitle() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        SmartpassText(
            text = stringResource(R.string.privacy_policy_description_title),
            color = SmartpassTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.title
        )
    }
}

/**
 * Each entry gets weight(1f), so the column's height is shared equally: two entries each get half
 * of what is left after the 16 dp gap.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PolicyWebView(list: List<PolicyContentInfo.PolicyContent>) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // onRelease destroys each WebView when its node leaves composition.
        list.forEach { content ->
            AndroidView(
                factory = { context ->
                    // Links tapped inside the page open outside this WebView. Loaded only in the
                    // factory, which runs once per node.
                    createPolicyWebView(context, content, PolicyWebViewClient(context))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .border(
                        1.dp,
                        SmartpassTheme.borderColors.secondary,
                        RoundedCornerShape(8.dp)
                    ),
                onRelease = { webView -> webView.destroy() }
            )
        }
    }
}

/**
 * list holds the fallback links and list1 the policy pages; the agree button sits in the bottom
 * bar and takes the padding the scaffold passes to it.
 */
@Composable
fun PolicyScreenContent(
    list: List<Link>,
    list1: List<PolicyContentInfo.PolicyContent>,
    isSubmitting: Boolean,
    onClickLink: (link: Link) -> Unit,
    onClickAgree: () -> Unit
) {
    maxWidthScaffold(
        topBar = {
            TopAppBarWithSlots(title = {
                SmartpassText(text = stringResource(R.string.privacy_policy_description_title))
            })
        },
        containerColor = SmartpassTheme.backgroundColors.primary,
        bottomBar = { innerPadding ->
            AgreeButton(isSubmitting, onClickAgree, Modifier.padding(innerPadding))
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                DescriptionTitle()
                // Show the policy pages when they are available, otherwise the plain links
                if (list1.isNotEmpty()) {
                    PolicyWebView(list1)
                } else {
                    PolicyLinks(list, onClickLink)
                }
            }
        }
    )
}

@Composable
fun PrivacyPolicyScreen(
    viewModel: PrivacyPolicyViewModel,
    onClickLink: (link: Link) -> Unit,
    onClickAgree: () -> Unit,
    onClickPrivacyPolicyExitDialogConfirm: () -> Unit
) {
    // This single read drives both the button's enabled flag and the when block below.
    val submitState = viewModel.submitState.value

    // The fallback links are fixed here; a null policyContentInfo gives an empty list1, which
    // selects them.
    PolicyScreenContent(
        list = listOf(
            Link(
                title = "Pontaパス／Pontaパスプレミアム利用規約",
                url = "https://cdn.policy.example/terms/prd/A001A.html"
            ),
            Link(
                title = "Pontaパスプライバシーポリシー",
                url = "https://cdn.policy.example/terms/prd/A003A.html"
            )
        ),
        list1 = viewModel.policyContentInfo?.policyContentList ?: listOf(),
        isSubmitting = submitState != SubmitState.Idle,
        onClickLink = { link ->
            viewModel.analytics.send(FirebaseAnalyticsCustomEvent.Tap) {
                // The tap event carries the screen title and the tapped link's title, and is sent
                // before the caller's handler runs.
                screenName = viewModel.title
                eventLabel = link.title
            }
            onClickLink(link)
        },
        onClickAgree = { viewModel.submit() }
    )

    // Keyed on Unit, this runs once when the screen enters composition; unlike the screen view,
    // the last-access time is sent on every entry.
    LaunchedEffect(Unit) {
        // The screen view is reported only once per view model
        if (!viewModel.isScreenViewSent) {
            viewModel.analytics.pv.onScreenView(viewModel.title)
            viewModel.isScreenViewSent = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }

    // Only Submitted triggers work; Idle and Submitting leave the screen waiting.
    when (submitState) {
        SubmitState.Idle, SubmitState.Submitting -> Unit
        // DisposableEffect(Unit) runs its body once per entry into this branch, so onClickAgree
        // fires once even if the screen recomposes while Submitted, and the no-op result undoes
        // nothing when it leaves.
        SubmitState.Submitted -> DisposableEffect(Unit) {
            onClickAgree()
            PrivacyPolicyDisposable()
        }
    }

    // remember keeps the flag across recompositions, but it starts at false again if the screen
    // leaves composition.
    var showAlert by remember { mutableStateOf(false) }
    // Back is intercepted while this screen is composed; the view model decides whether leaving
    // needs confirmation.
    BackHandler {
        if (viewModel.shouldConfirmExit()) {
            showAlert = true
        } else {
            onClickPrivacyPolicyExitDialogConfirm()
        }
    }
    if (showAlert) {
        // The effect enters composition with showAlert and leaves when it turns false, so one
        // impression is sent each time the dialog appears.
        LaunchedEffect(Unit) {
            // Each dialog event passes the view model and a different integer to
            // PolicyAnalyticsLambda: 2 for this impression, 1 for confirm, 0 for dismiss.
            viewModel.analytics.send(FirebaseAnalyticsCustomEvent.Impression, PolicyAnalyticsLambda(viewModel, 2))
        }
        // onDismissRequest is empty, so only the dismiss button clears showAlert; confirm hands
        // leaving to the caller without clearing it.
        PrivacyPolicyExitConfirmDialog(
            onDismissRequest = {},
            onShowDialog = {},
            onClickConfirmButton = {
                viewModel.analytics.send(FirebaseAnalyticsCustomEvent.Tap, PolicyAnalyticsLambda(viewModel, 1))
                onClickPrivacyPolicyExitDialogConfirm()
            },
            onClickDismissButton = {
                viewModel.analytics.send(FirebaseAnalyticsCustomEvent.Tap, PolicyAnalyticsLambda(viewModel, 0))
                showAlert = false
            }
        )
    }
}
