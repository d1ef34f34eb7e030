package com.lanretix.smartpass.ui.web.simple

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The page title shown in the top bar: blank while the title repository is asked, then its
 * answer (null falls back to the page's own title).
 */
sealed interface ReplaceTitleState {
    data object Loading : ReplaceTitleState
    data class Loaded(val title: String?) : ReplaceTitleState
}

/** Loading progress of the web view; [Loading.progress] runs from 0 to 1. */
sealed class LoadingState {
    data object Initializing : LoadingState()
    data class Loading(val progress: Float) : LoadingState()
    data object Finished : LoadingState()
}

/**
 * State of a [BaseWebView]: the content to load, and what the page reports back (URL, title,
 * progress). Setting [content] to new content loads it.
 */
class WebViewState(webContent: WebContent) {
    val content: MutableState<WebContent> = mutableStateOf(webContent)
    val currentUrl: MutableState<String?> = mutableStateOf(null)
    val pageTitle: MutableState<String?> = mutableStateOf(null)
    val loadingState: MutableState<LoadingState> = mutableStateOf(LoadingState.Initializing)

    /** The web view while it is shown. */
    var webView: WebView? = null

    internal var loadedContent: WebContent? = null

    /** Forgets the web view and what it reported, so the content loads anew next time. */
    fun clearState() {
        webView = null
        loadedContent = null
        currentUrl.value = null
        pageTitle.value = null
        loadingState.value = LoadingState.Initializing
    }
}

/** Back navigation in the web view's history. */
class WebViewNavigator(private val scope: CoroutineScope) {
    val canGoBack: MutableState<Boolean> = mutableStateOf(false)

    internal var webView: WebView? = null

    fun navigateBack() {
        scope.launch {
            webView?.takeIf { it.canGoBack() }?.goBack()
        }
    }
}

/** Reports page start, finish and history changes to the [WebViewState] and [WebViewNavigator]. */
open class BasicWebViewClient : WebViewClient() {
    lateinit var state: WebViewState
        internal set
    lateinit var navigator: WebViewNavigator
        internal set

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState.value = LoadingState.Loading(0f)
        state.currentUrl.value = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState.value = LoadingState.Finished
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        navigator.canGoBack.value = view.canGoBack()
        state.currentUrl.value = url
    }
}

/** Reports the page title and loading progress to the [WebViewState]. */
open class BasicWebChromeClient : WebChromeClient() {
    lateinit var state: WebViewState
        internal set

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle.value = title
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState.value is LoadingState.Finished) return
        state.loadingState.value = LoadingState.Loading(newProgress / 100f)
    }
}

/**
 * A WebView in Compose that loads [state]'s content and reports back through [client] and
 * [chromeClient].
 */
@Composable
fun BaseWebView(
    state: WebViewState,
    onCreated: (WebView) -> Unit,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator,
    client: BasicWebViewClient,
    chromeClient: BasicWebChromeClient,
) {
    val content = state.content.value
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                onCreated(this)
                client.state = state
                client.navigator = navigator
                chromeClient.state = state
                webViewClient = client
                webChromeClient = chromeClient
            }.also {
                state.webView = it
                navigator.webView = it
            }
        },
        modifier = modifier,
        update = { webView ->
            if (state.loadedContent != content) {
                state.loadedContent = content
                when (content) {
                    is WebContent.Url -> webView.loadUrl(content.url, content.additionalHttpHeaders)
                    WebContent.NavigatorOnly -> Unit
                }
            }
        },
    )
}
