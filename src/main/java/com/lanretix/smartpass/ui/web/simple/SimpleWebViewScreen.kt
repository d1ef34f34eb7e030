/*
 * Shows a web page for initialUrl, sent with a fixed Referer header, under a top bar with a title
 * and a loading progress bar. The WebView is not built until the view model reports web settings
 * as Loaded. Each time the current URL or the settings state changes, an effect sets or clears the
 * secure window flag and fetches a replacement title. A WebViewNavigator tied to this
 * composition's coroutine scope drives history for both the system back gesture and the top bar's
 * back button.
 */
package com.lanretix.smartpass.ui.web.simple

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.lanretix.pass.launcher.activity.WebSettingsState
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.DoOnResume
import com.lanretix.smartpass.ui.component.linearProgressIndicatorWithProgress
import com.lanretix.smartpass.ui.component.scaffold
import com.lanretix.smartpass.ui.component.TopAppBar

/**
 * The lint warning is suppressed because JavaScript is switched on in onCreated below.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SimpleWebViewScreen(
    activity: Activity,
    viewModel: SimpleWebViewViewModel,
    initialUrl: String,
    onClickBack: () -> Unit,
    client: BasicWebViewClient,
    chromeClient: BasicWebChromeClient,
    onWebViewCreated: (WebView) -> Unit = {},
    onWebViewInit: (WebView.() -> Unit)? = null,
) {
    val additionalHeaders = mapOf(
        "Referer" to "https://portal.example/",
    )
    val webViewState = remember {
        WebViewState(
            WebContent.Url(
                url = initialUrl,
                additionalHttpHeaders = additionalHeaders,
            )
        )
    }
    // This runs on every recomposition, so a new initialUrl reaches the state that remember keeps
    // from the first composition.
    webViewState.content.value = WebContent.Url(
        url = initialUrl,
        additionalHttpHeaders = additionalHeaders,
    )
    val scope = rememberCoroutineScope()
    // Keyed on scope, so the navigator is rebuilt only if the coroutine scope changes.
    val navigator = remember(scope){
        WebViewNavigator(scope)
    }

    val canGoBack = navigator.canGoBack.value

    // The handler is enabled only while the WebView has history, so on the first page the system
    // back gesture passes to the next handler.
    BackHandler(
        onBack = {
            navigator.navigateBack()
        },
        enabled = canGoBack,
    )

    val currentUrl = webViewState.currentUrl.value
    val webSettingsState = viewModel.settingsState.value
    if (currentUrl != null) {
        // The settings key matters because applySecureFlag does nothing before settings are
        // Loaded. The effect reruns once loading finishes, so the flag is applied for a URL that
        // was already open.
        LaunchedEffect(key1 = currentUrl, key2 = webSettingsState) {
            viewModel.applySecureFlag(activity, currentUrl)
            // The title is reset to Loading first, so the bar shows an empty title until the
            // repository answers.
            viewModel.titleState.value = ReplaceTitleState.Loading
            val title = viewModel.webTitleRepository.getTitleForUri(Uri.parse(currentUrl))
            viewModel.titleState.value = ReplaceTitleState.Loaded(title)
        }
    }

    // The banner gets the URL from the latest composition, which is null until the WebView reports
    // a page.
    DoOnResume {
        viewModel.reproManager.showConditionalInAppBanner(
            activity = activity,
            url = currentUrl,
        )
    }

    val replaceTitleState = viewModel.titleState.value
    // For example, Loaded(null) on a page titled "Home" shows "Home", and Loaded(null) with no
    // page title shows "".
    val title = when (replaceTitleState) {
        ReplaceTitleState.Loading -> ""

        is ReplaceTitleState.Loaded -> {
            replaceTitleState.title
                ?: webViewState.pageTitle.value
                ?: ""
        }
    }

    scaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = {
                    BackButton {
                        // The steps run in order: go back in history, notify the caller, rerun
                        // onWebViewInit on the current WebView if both exist, then clear the
                        // state.
                        navigator.navigateBack()
                        onClickBack()
                        onWebViewInit?.let {
                            webViewState.webView?.let { webView -> it.invoke(webView) }
                        }
                        webViewState.clearState()
                    }
                },
            )
        },
        content = { paddingValues ->
            if (webSettingsState is WebSettingsState.Loaded) {
                // Nothing is drawn in the content area until the settings fetch completes.
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    val density = LocalDensity.current
                    BaseWebView(
                        state = webViewState,
                        onCreated = {
                            onWebViewCreated(it)
                            it.settings.javaScriptEnabled = true
                            it.settings.textZoom = (density.fontScale * 100).toInt()
                        },
                        modifier = Modifier.fillMaxSize(),
                        navigator = navigator,
                        client = client,
                        chromeClient = chromeClient,
                    )

                    val loadingState = webViewState.loadingState.value
                    // The progress bar appears only while a page is loading.
                    if (loadingState is LoadingState.Loading) {
                        linearProgressIndicatorWithProgress(
                            progress = { loadingState.progress },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        },
    )
}
