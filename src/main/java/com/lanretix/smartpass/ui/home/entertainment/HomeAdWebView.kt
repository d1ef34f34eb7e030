/*
 * Hosts an ad page in a JavaScript-enabled WebView that stays parked one screen height above the
 * screen until setOffset places it over a layout slot. The page scripts movieStart() and
 * movieStop() go through a VideoController, which holds them until onPageFinished marks the page
 * ready. Visibility changes from setOffset and from pause/resume start or stop playback, and
 * starts also require the splash preference. Touches reach the page only through handleTouchEvent.
 * Main-document load failures set loadError and notify onAdLoadError.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.ui.geometry.Rect
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt

@AndroidEntryPoint
@SuppressLint("SetJavaScriptEnabled")
class HomeAdWebView(
    context: Context,
) : WebView(context) {
    @Inject
    lateinit var appPrefs: AppPreferences
    /**
     * Negative screen height; it is declared before init, so it already holds its value when init
     * sets translationY.
     */
    private val offscreenOffset = -1f * resources.displayMetrics.heightPixels

    init {
        translationY = offscreenOffset
        settings.javaScriptEnabled = true
        webChromeClient = AdWebChromeClient()
        webViewClient = AdWebViewClient(
            onPageFinished = ::onPageFinished,
            shouldLoadUrl = ::shouldLoadUrl,
            onReceivedHttpError = ::onReceivedHttpError,
            onReceivedError = ::onReceivedError,
        )
    }

    private val video = VideoController()

    /**
     * Stays true once set, so every onResume repeats the onAdLoadError call.
     */
    var loadError: Boolean = false
    var onClickAd: ((title: String) -> Unit)? = null
    var onAdLoadError: (() -> Unit)? = null

    var visible = false

    // Hands a forwarded touch event to the default WebView handling.
    fun handleTouchEvent(motionEvent: MotionEvent) {
        super.onTouchEvent(motionEvent)
    }

    override fun onPause() {
        video.evaluate(this, "movieStop()")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val parentHeight = (parent as? ViewGroup)?.height ?: 0
        // Counts as visible only while the translated view overlaps the parent's height: with a
        // parent of 1000 and a view of 300, translationY from -300 to 1000 qualifies, and the
        // offscreen offset does not.
        visible = parentHeight > 0 && translationY >= -height && translationY <= parentHeight
        if (visible && appPrefs.isSplashShown) {
            video.evaluate(this, "movieStart()")
        }
        if (loadError) {
            onAdLoadError?.invoke()
        }
    }

    // Direct touches are ignored; events arrive through handleTouchEvent.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                // With an exact width, the height is forced to 11/16 of it, so 1080 px wide gives
                // 742.5, rounded to 743 px.
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        (width * 11f / 16f).roundToInt(),
                        MeasureSpec.EXACTLY,
                    ),
                )
            }
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun onPageFinished(view: WebView, url: String?) {
        // The script's return value arrives JSON-encoded, and its quotes and escapes are removed
        // before onClickAd gets it; a JavaScript null arrives as the text null.
        view.evaluateJavascript("adClickCallback()") { title ->
            onClickAd?.invoke(title.removeSurrounding("\"").unescape())
        }
        // Scripts queued before the page finished now run in the order they were requested.
        video.ready = true
        video.flush(view)
    }

    private fun shouldLoadUrl(url: String): Boolean {
        // Substring match on the whole URL, so a listed host anywhere in it, including the path or
        // query, returns true.
        return EXCEPT_HOSTS.any(url::contains)
    }

    private fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse) {
        // Only failures of the main document count, and errors on subresources are ignored.
        if (request.url.toString() == view.url) {
            loadError = true
            onAdLoadError?.invoke()
        }
    }

    private fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.url.toString() == view.url) {
            loadError = true
            onAdLoadError?.invoke()
        }
    }

    fun setOffset(rect: Rect) {
        // A zero-height rect means the slot is off screen, and playback toggles only when this
        // differs from the stored flag.
        val newVisible = rect.height > 0f
        if (newVisible != visible) {
            when {
                newVisible -> {
                    if (appPrefs.isSplashShown) {
                        video.evaluate(this, "movieStart()")
                    }
                }
                else -> {
                    video.evaluate(this, "movieStop()")
                }
            }
            visible = newVisible
        }
        // When the slot is clipped at the top, the view's bottom is aligned with the slot's
        // bottom: a slot with top 0 and bottom 200 and a view of height 300 gives -100, which
        // shows the view's lower 200 px.
        translationY = when {
            rect.height <= 0f -> offscreenOffset
            rect.top <= 0f -> rect.bottom - height
            else -> rect.top
        }
    }
}

private val EXCEPT_HOSTS = listOf("uab.taboola.com")

/**
 * Undoes the JSON string escapes (such as an escaped quote) of a value that evaluateJavascript
 * returned without its surrounding quotes. A value that does not parse is returned as it is.
 */
private fun String.unescape(): String =
    runCatching { org.json.JSONTokener("\"$this\"").nextValue() as? String }.getOrNull() ?: this
