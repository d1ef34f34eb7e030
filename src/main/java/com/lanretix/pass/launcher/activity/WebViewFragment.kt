/*
 * Shows a web page inside a tab. onViewCreated binds the layout's views, wires the reload and
 * floating buttons, observes four WebViewViewModel streams and registers a back-press callback
 * that is enabled only while the fragment is resumed. LocalWebViewClient passes http and https
 * links to handleHttpsScheme and opens every other scheme with openUrl. Page start, page finish
 * and main-frame errors toggle the progress bar and the error view. Page scripts call three
 * @JavascriptInterface methods, which post WebViewActionTask work to a main-thread handler, and
 * onDestroyView clears that handler before it destroys the WebView.
 */
package com.lanretix.pass.launcher.activity

import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.common.ScreenLightManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.abtesting.WeeklyChanceAbTestManager
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.home.ponta.PontaFloatView
import com.lanretix.smartpass.ui.miniappheader.MiniAppHeaderData
import com.lanretix.smartpass.ui.miniappheader.MiniAppHeaderViewModel
import com.lanretix.smartpass.ui.miniappheader.MiniAppTopBarHeaderView
import com.lanretix.smartpass.ui.miniappheader.MiniAppTopBarNoHeaderView
import com.lanretix.smartpass.ui.web.StampRallyView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.serialization.json.Json

/**
 * タブ内で Web ページを表示する画面.
 *
 * Arguments: extra_url (表示する URL), ga_page_name (画面名), is_miniapp, force_no_login,
 * hide_search_button, is_from_push, is_survey など. ページ内の JavaScript は "android" として
 * このフラグメントを呼び出せる.
 */
@AndroidEntryPoint
open class WebViewFragment : Hilt_WebViewFragment() {

    companion object {
        fun newInstance(url: String?, gaPageName: String?): WebViewFragment =
            WebViewFragment().apply {
                // A null url or page name is stored as null in the bundle, so onReselected later
                // finds no extra_url and returns without loading anything.
                arguments = bundleOf("extra_url" to url, "ga_page_name" to gaPageName)
            }

        /** 分析に送る URL: クエリとフラグメントを除いたもの */
        fun toAnalyticsUrl(url: String?): String? =
            url?.substringBefore('#')?.substringBefore('?')
    }

    /** Web から受け取るイベントの解析 */
    class Analytics {
        val event = Event()

        class Event {
            // ignoreUnknownKeys lets incoming event JSON carry fields the target type does not
            // declare; decoding still succeeds instead of throwing.
            val json = Json { ignoreUnknownKeys = true }
        }
    }

    @Inject
    lateinit var reproManager: ReproManager

    @Inject
    lateinit var screenLightManager: ScreenLightManager

    @Inject
    lateinit var weeklyChanceAbTestManager: WeeklyChanceAbTestManager

    val analytics = Analytics()

    /**
     * Both view models stay null until onViewCreated, so the safe calls that use them do nothing
     * before the view exists.
     */
    var webViewViewModel: WebViewViewModel? = null
    var miniAppHeaderViewModel: MiniAppHeaderViewModel? = null

    /**
     * Assigned in onViewCreated, so any use before then throws
     * UninitializedPropertyAccessException. That includes onScreenChanged, onReselected and
     * onConfigurationChanged.
     */
    lateinit var webView: WebView
    var progressBar: ProgressBar? = null
    var shadowView: View? = null
    var errorView: View? = null
    var stampRallyView: StampRallyView? = null
    var pontaFloatView: PontaFloatView? = null
    lateinit var mFloatingActionButtonLayout: View
    var webChromeClient: WebChromeClient? = null

    private var miniAppHeaderView: MiniAppTopBarHeaderView? = null
    private var miniAppNoHeaderView: MiniAppTopBarNoHeaderView? = null
    /**
     * Tracks whether the extra floating buttons are shown. setFloatingMenuOpen and
     * setFloatingButtonsExpanded both write it.
     */
    private var floatingMenuOpen = false
    private val handler = Handler(Looper.getMainLooper())

    /** 画面常時点灯を依頼したページの URL */
    var lastPageUrl: String? = null

    /** ミニアプリのヘッダーを表示しないとき true */
    var hideHeader = false

    /**
     * Reads appPrefs, which storeAppPreferences sets from the parent tab.
     */
    val appPreferences: AppPreferences get() = appPrefs

    @get:JvmName("mainActivityOrNull")
    val mainActivity: MainActivity? get() = getMainActivity()

    /**
     * Missing arguments or a missing key both give false.
     */
    val isMiniapp: Boolean get() = arguments?.getBoolean("is_miniapp", false) == true

    /** 読み込み時に付ける HTTP ヘッダー */
    val extraHeaders: Map<String, String>
        get() = appPrefs.getHeaders().mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

    /** 端末の文字サイズ設定 */
    val fontScale: Float get() = resources.configuration.fontScale

    /**
     * Null when no ga_page_name argument was given.
     */
    override val tabName: String?
        get() = arguments?.getString("ga_page_name")

    /**
     * Created disabled, so it only intercepts back presses while onResume, or updateTitleBar
     * during the resumed state, has enabled it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            WebViewFragmentClickHandler(this@WebViewFragment, 2).invoke()
        }
    }

    /** タブの親フラグメントから渡されるアプリプリファレンスと JACK */
    fun storeAppPreferences(appPreferences: AppPreferences, jackComponent: JackComponent) {
        this.appPrefs = appPreferences
        this.jackComponent = jackComponent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws when the id is missing from the layout, while the findViewById
        // views below are optional and may stay null.
        webView = view.requireViewById(R.id.webview)
        progressBar = view.findViewById(R.id.progress_horizontal)
        shadowView = view.findViewById(R.id.shadow_view)
        errorView = view.findViewById(R.id.layout_network_error)
        stampRallyView = view.findViewById(R.id.stamp_rally_view)
        pontaFloatView = view.findViewById(R.id.ponta_float_view)
        mFloatingActionButtonLayout = view.requireViewById(R.id.floating_action_button_layout)
        miniAppHeaderView = view.findViewById(R.id.mini_app_header)
        miniAppNoHeaderView = view.findViewById(R.id.mini_app_no_header)

        view.requireViewById<View>(R.id.button_reload).setOnClickListener(WebViewFragmentClickListener(this, 3))
        view.requireViewById<View>(R.id.floating_action_button).setOnClickListener(WebViewFragmentClickListener(this, 0))
        view.requireViewById<View>(R.id.floating_action_button_ponta).setOnClickListener(WebViewFragmentClickListener(this, 1))
        view.requireViewById<View>(R.id.floating_action_button_au_pay).setOnClickListener(WebViewFragmentClickListener(this, 2))
        pontaFloatView?.onClick = WebViewFragmentClickHandler(this, 0)
        ViewCompat.setOnApplyWindowInsetsListener(view, WebViewInsetsListener(this, false, false))

        // The provider is scoped to the fragment, not its view, so both view models outlive a view
        // recreation. The observers below use viewLifecycleOwner and are dropped with the view.
        val provider = ViewModelProvider(this)
        val viewModel = provider[WebViewViewModel::class.java]
        webViewViewModel = viewModel
        miniAppHeaderViewModel = provider[MiniAppHeaderViewModel::class.java]

        viewModel.settingsStates.observe(viewLifecycleOwner) { WebViewFragmentEventHandler(this, 1).invoke(it) }
        viewModel.uiEvents.observe(viewLifecycleOwner) { WebViewFragmentEventHandler(this, 2).invoke(it) }
        viewModel.fabEvents.observe(viewLifecycleOwner) { WebViewFragmentEventHandler(this, 3).invoke(it) }
        viewModel.stampRallyInfo.observe(viewLifecycleOwner) { WebViewFragmentEventHandler(this, 0).invoke(it) }

        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Runs after the header views are bound, because updateMiniappHeader returns early when
        // either is null.
        updateMiniappHeader()
    }

    override fun onResume() {
        super.onResume()
        backPressedCallback.isEnabled = true
    }

    override fun onPause() {
        backPressedCallback.isEnabled = false
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops pending posts, including JavaScript tasks and delayed progress changes, before the
        // WebView is destroyed, so none of them reach a destroyed view.
        handler.removeCallbacksAndMessages(null)
        webView.destroy()
        super.onDestroyView()
    }

    /** ネットワークエラー画面の再読み込みボタン */
    fun onButtonReload() {
        reloadPage()
    }

    fun reloadPage() {
        // The reload runs, and the error view is hidden, only when checkNetworkOrShowError returns
        // true.
        if (checkNetworkOrShowError()) {
            errorView?.visibility = View.GONE
            webView.reload()
        }
    }

    /** 表示中のタブが再選択されたとき: 最初のページに戻る */
    override fun onReselected() {
        super.onReselected()
        val url = arguments?.getString("extra_url") ?: return
        // Skips reloading when the start URL is already shown. Any other page, such as one reached
        // by following a link, sends the tab back to extra_url.
        if (webView.url != url) {
            webView.loadUrl(url, extraHeaders)
        }
    }

    override fun onScreenChanged(screenId: ScreenId?, isUp: Boolean, data: Any?) {
        // Non-String data returns at once. A String for another screen id is ignored.
        val url = data as? String ?: return
        if (screenId == ScreenId.WEBVIEW) {
            // Writing the URL back into the arguments makes a later tab reselect return to this
            // page rather than to the first one.
            arguments = (arguments ?: Bundle()).apply { putString("extra_url", url) }
            webView.loadUrl(url, extraHeaders)
        }
    }

    /** JavaScript を実行する */
    fun evaluateScript(script: String) {
        // "javascript:f()" is run as "f()", and a script without the prefix is run unchanged. The
        // null callback discards the script's result.
        webView.evaluateJavascript(script.removePrefix("javascript:"), null)
    }

    fun getPageName(): String? = tabName

    /** ミニアプリ表示中などで戻る操作を受け付けないとき true */
    fun isNavigationLocked(): Boolean = arguments?.getBoolean("is_survey", false) == true

    /** このタブの画面の積み重ね */
    fun getNavigationHost(): NavigationHost = NavigationHost()

    inner class NavigationHost {
        // Counts the back stack of the parent fragment's child manager, not this fragment's own.
        // With no parent the count is 0, which gives false.
        fun canNavigateBack(): Boolean =
            (parentFragment?.childFragmentManager?.backStackEntryCount ?: 0) > 0
    }

    fun navigateBack() {
        popChildBackStack()
    }

    /** 戻る操作を画面が処理したとき true */
    fun handleBackPressed(): Boolean = consumesBackPress()

    /** この画面を閉じる */
    fun close() {
        // When the child back stack cannot be popped, this callback is disabled first, so the
        // dispatcher hands the press to the next handler instead of back to this fragment.
        if (!popChildBackStack()) {
            backPressedCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    fun hasNoChildFragments(): Boolean = childFragmentManager.fragments.isEmpty()

    fun isFloatingMenuOpen(): Boolean = floatingMenuOpen

    /**
     * setFloatingButtonsExpanded writes the same value again, so the field and the buttons always
     * end up matching.
     */
    fun setFloatingMenuOpen(open: Boolean) {
        floatingMenuOpen = open
        setFloatingButtonsExpanded(open)
    }

    fun setFloatingButtonsExpanded(expanded: Boolean) {
        floatingMenuOpen = expanded
        val visibility = if (expanded) View.VISIBLE else View.GONE
        // After the view is destroyed, view is null and both lines do nothing.
        view?.findViewById<View>(R.id.floating_action_button_ponta)?.visibility = visibility
        view?.findViewById<View>(R.id.floating_action_button_au_pay)?.visibility = visibility
    }

    fun setProgressVisibleDelayed(delayMillis: Long, visible: Boolean) {
        // Each call posts its own runnable and never cancels earlier ones, so the last one to fire
        // wins. For example, (500, true) followed by (0, false) hides the bar at once and shows it
        // again 500 ms later.
        handler.postDelayed({
            progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
        }, delayMillis)
    }

    fun trackPageView() {
        // No event is sent when there is no ga_page_name.
        val pageName = getPageName() ?: return
        AnalyticsComponent.getInstance(requireContext()).firebaseEvent.pv.onScreenView(pageName)
    }

    /** ミニアプリのヘッダーをページに合わせて表示する */
    fun updateMiniappHeader() {
        // Nothing changes unless the layout contains both header views.
        val header = miniAppHeaderView ?: return
        val noHeader = miniAppNoHeaderView ?: return
        if (!isMiniapp) {
            header.visibility = View.GONE
            noHeader.visibility = View.GONE
            return
        }
        val title = webView.title.orEmpty()
        // hideHeader picks both the data and which of the two views is visible, so exactly one
        // header shows in mini-app mode.
        val data = if (hideHeader) {
            MiniAppHeaderData.NoHeader(textColor = 0, backgroundColor = 0)
        } else {
            MiniAppHeaderData.HasHeaderNoColor(title)
        }
        header.visibility = if (hideHeader) View.GONE else View.VISIBLE
        noHeader.visibility = if (hideHeader) View.VISIBLE else View.GONE
        header.bind(
            data,
            WebViewFragmentClickHandler(this, 2),
            WebViewFragmentClickHandler(this, 3),
            WebViewFragmentClickHandler(this, 4),
        )
        // The header's back button is shown only while the WebView has history to go back to.
        header.setShowBackButton(webView.canGoBack())
        noHeader.bind(data, WebViewFragmentClickHandler(this, 5), WebViewFragmentClickHandler(this, 4))
    }

    /** 読み込んだページの題名で画面名を更新する */
    fun updateTitle(url: String, title: String?, loaded: Boolean) {
        // page_title is stored only after a load, only for a non-empty title and only when no
        // ga_page_name was given. The activity title falls back to the URL only when the title is
        // null, so an empty title is kept.
        if (loaded && !title.isNullOrEmpty() && arguments?.getString("ga_page_name") == null) {
            arguments = (arguments ?: Bundle()).apply { putString("page_title", title) }
        }
        requireActivity().title = title ?: url
    }

    fun updateTitleBar() {
        // The back callback stays enabled only while the fragment is resumed.
        backPressedCallback.isEnabled = isResumed
    }

    /** 表示中の URL に応じたボタンやスタンプラリーの表示を更新する */
    fun updateUiForUrl(url: String) {
        webViewViewModel?.loadWeeklyChanceStampRallyInfo(url)
    }

    /**
     * アプリ内で開く URL (タブ, 動画, au PAY など) は WebView に読み込まず開く.
     *
     * @return WebView に読み込まなかったとき true
     */
    fun handleHttpsScheme(url: String): Boolean {
        // Returns false when the URL does not parse as a known scheme, so the WebView loads it.
        // Otherwise the URL opens externally, or the result is true only when an activity exists
        // and openTabForUrl accepts the URL.
        val scheme = HttpsScheme.parse(Uri.parse(url)) ?: return false
        if (scheme.target == HttpsScheme.Target.Browser) {
            openExternalUrl(scheme.uri.toString(), false)
            return true
        }
        return mainActivity?.openTabForUrl(url) == true
    }

    // region JavaScript (window.android)

    /** 修理サポートの受付結果 ("registered" または "exit") */
    @JavascriptInterface
    fun repairSupportResult(result: String) {
        // Posting moves the call from the JavaScript thread to the main thread, where views and
        // the WebView may be touched.
        handler.post(WebViewActionTask(this, result, WebViewActionTask.MODE_SECRET_REPAIR_RESULT))
    }

    /** Web ページのイベント (JSON) */
    @JavascriptInterface
    fun sendWebEvent(json: String) {
        handler.post(WebViewActionTask(this, json, WebViewActionTask.MODE_REPRO))
    }

    /** タブ区切りのコマンド (controlLightOn, controlLightOff, pageLoaded, deleteCoupon) */
    @JavascriptInterface
    fun postMessage(command: String) {
        // onPageFinished builds the same tab-separated command ("pageLoaded\t<title>") with this
        // mode.
        handler.post(WebViewActionTask(this, command, 2))
    }

    // endregion

    open inner class LocalWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // For http and https, the return value of handleHttpsScheme decides whether the
            // WebView itself loads the page.
            if (request.url.scheme == "http" || request.url.scheme == "https") {
                return handleHttpsScheme(url)
            }
            // smps-app などアプリのスキームはアプリ内で開く
            openUrl(url)
            // Every other scheme is consumed here, so the WebView never tries to load it.
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar?.visibility = View.VISIBLE
            errorView?.visibility = View.GONE
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Runs synchronously, since this callback is already on the main thread. A null title
            // becomes an empty string after the tab.
            WebViewActionTask(this@WebViewFragment, "pageLoaded\t${view.title.orEmpty()}", 2).run()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Errors for subresources such as images leave the page visible; only a main-frame
            // failure shows the error view.
            if (request.isForMainFrame) {
                errorView?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
            }
        }
    }

    open inner class LocalWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            progressBar?.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            // The header shows the page title, so it is rebuilt whenever a new title arrives.
            if (isMiniapp) {
                updateMiniappHeader()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // textZoom is a percentage: a fontScale of 1.5 gives 150 and 2.0 gives 200. toInt
        // truncates any fraction.
        webView.settings.textZoom = (newConfig.fontScale * 100).toInt()
    }
}
