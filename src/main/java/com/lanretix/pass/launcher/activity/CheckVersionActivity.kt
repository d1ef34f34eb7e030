/*
 * Runs the startup screen: CheckVersionViewModel, built from the launching Intent by the factory
 * at the end of the file, publishes a splash state and a UI state, and each change is handed to a
 * new CheckVersionCallback that acts on this activity. The two result launchers pass their results
 * to CheckVersionPermissionResultCallback in the same way. A WebView showing the login page
 * watches its navigations; on reaching a URL whose spapp query is login it hides itself and, if
 * the view model is waiting for that login, asks it to fetch the principal.
 */
package com.lanretix.pass.launcher.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.notification.NotificationPermissionManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.setup.CheckVersionViewModel
import com.lanretix.smartpass.ui.setup.PrincipalRetryErrorScreen
import com.lanretix.smartpass.ui.walkthrough.WalkthroughComposeView
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * 起動時のバージョンチェック画面 (スプラッシュ).
 *
 * Main から起動され, [CheckVersionViewModel] の起動処理 (メンテナンス, version.json, ログイン,
 * プライバシーポリシー, 通知許可, ウォークスルー) の状態を [CheckVersionCallback] で画面に反映し,
 * 終わると MainActivity へ進む.
 *
 * Extras: extra_is_push, extra_is_resume, extra_request_login; data: 引き継ぐリンク.
 */
@AndroidEntryPoint
open class CheckVersionActivity : Hilt_CheckVersionActivity() {

    companion object {
        /** 通知許可のリクエストコード */
        const val REQUEST_CODE = 1001
    }

    /** スプラッシュ画面の分析イベント */
    class Analytics {
        companion object {
            fun from(context: Context): FirebaseAnalyticsEventComponent =
                AnalyticsComponent.getInstance(context).firebaseEvent
        }
    }

    /**
     * 再ログイン用のバージョンチェック画面 (MainActivity.launchLogin から結果待ちで起動される).
     * 起動処理が終わると, ログイン済みであれば MainActivity を開かずに閉じる.
     */
    class PushLoginActivity : CheckVersionActivity()

    @Inject
    lateinit var appPrefs: AppPreferences

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var couponComponent: CouponComponent

    @Inject
    lateinit var notificationPermissionManager: NotificationPermissionManager

    /**
     * Created lazily by CheckVersionViewModelLambda on first access, which is the observe calls in
     * onCreate, so the Intent extras are read at that point.
     */
    internal val viewModel: CheckVersionViewModel by viewModels { CheckVersionViewModelLambda(this) }

    /** BravoVel のかんたんログイン画面を表示する WebView */
    var webView: WebView? = null

    /** ウォークスルー (表示するときに設定される) */
    var walkthroughView: WalkthroughComposeView? = null

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var principalRetryErrorScreen: PrincipalRetryErrorScreen

    /**
     * Coroutines launched on this scope are cancelled when the activity is destroyed.
     */
    val scope: CoroutineScope get() = lifecycleScope

    /** プライバシーポリシー画面: 同意 (RESULT_OK) で起動処理を続ける */
    val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { CheckVersionPermissionResultCallback(this, 1).onActivityResult(it) }

    /** 通知許可のシステムダイアログ */
    val requestNotificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { CheckVersionPermissionResultCallback(this, 0).onActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_version)

        // requireViewById throws if the layout lacks this view, while the WebView lookup below may
        // yield null, leaving webView null and every webView?. call a no-op.
        principalRetryErrorScreen = requireViewById(R.id.principal_retry_error_screen)
        webView = findViewById<WebView>(R.id.web_view)?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = LoginWebViewClient()
        }

        // Both observers are tied to this activity's lifecycle, so states arrive only while it is
        // at least started and stop after destroy; each update builds a fresh callback object.
        viewModel.splashState.observe(this) { CheckVersionCallback(this, 1).invoke(it) }
        viewModel.uiStateLiveData.observe(this) { CheckVersionCallback(this, 0).invoke(it) }
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is cleared so later
        // webView?. calls do nothing.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    /** URL をブラウザなどの外部アプリで開く */
    fun openUrl(url: String) {
        // runCatching drops failures such as ActivityNotFoundException when no installed app
        // handles the URL; the call then simply does nothing.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * かんたんログインの WebView: ログイン後の戻り先 (spapp=login) に着いたら WebView を閉じ,
     * 取得したチケットでプリンシパルを確認して起動処理を続ける.
     */
    inner class LoginWebViewClient : WebViewClient() {
        /**
         * Returning true cancels the WebView's own load of the URL; false lets it proceed.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            onLoginPage(view, request.url)

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // shouldOverrideUrlLoading is not called for loads started by loadUrl, so the start of
            // each page is checked too; the Boolean result is ignored here.
            url?.let { onLoginPage(view, Uri.parse(it)) }
        }

        private fun onLoginPage(view: WebView, uri: Uri): Boolean {
            // For "…?spapp=login&x=1" the check matches; with "spapp=other" or no spapp parameter,
            // getQueryParameter gives another value or null and the page loads normally.
            if (uri.getQueryParameter("spapp") != "login") {
                return false
            }
            view.stopLoading()
            view.visibility = View.GONE
            // The URL is always swallowed and the WebView hidden, but the principal is fetched
            // only while the UI state is LoadingBravoVelLogin; in any other state nothing further
            // starts.
            if (viewModel.uiState.value == CheckVersionViewModel.UiState.LoadingBravoVelLogin) {
                viewModel.getPrincipal()
            }
            return true
        }
    }
}

/**
 * [CheckVersionViewModel] を作るファクトリ: Hilt の assisted factory に起動 Intent の値を渡す.
 */
internal class CheckVersionViewModelLambda(private val activity: CheckVersionActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Missing extras read as false, and intent.data may be null when no link was passed.
        val intent = activity.intent
        val data = CheckVersionViewModel.Data(
            isPush = intent.getBooleanExtra("extra_is_push", false),
            isResume = intent.getBooleanExtra("extra_is_resume", false),
            requestLogin = intent.getBooleanExtra("extra_request_login", false),
            scheme = intent.data,
        )
        // The cast is unchecked: modelClass is ignored and the Hilt factory's view model is always
        // returned, which fits only because viewModels asks for CheckVersionViewModel; the
        // SavedStateHandle comes from the extras supplied by the ViewModel provider.
        return EntryPointAccessors.fromActivity(
            activity,
            CheckVersionViewModel.ActivityCreatorEntryPoint::class.java,
        ).factory().create(extras.createSavedStateHandle(), data) as T
    }
}
