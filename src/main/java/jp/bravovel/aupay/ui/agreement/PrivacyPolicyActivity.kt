/*
 * Shows the terms-of-use agreement page in a WebView and runs the agreement flow when the page
 * sends its next-step URL. That flow calls the QR start API if it has not already succeeded, then
 * the agreement update API, and ends with RESULT_OK. LiveData events from the view model drive the
 * progress overlay, completion, token-refresh retries and logout dialogs. setRetryObject registers
 * a handler that reruns the failed API once a fresh token arrives. The WebView client and the
 * error-screen retry share isLaunch, url and client.
 */
package jp.bravovel.aupay.ui.agreement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.databinding.DataBindingUtil

import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityPrivacyPolicyBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.invisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.UiEventHelper

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * 利用規約同意 Activity
 *
 */
internal class PrivacyPolicyActivity : BaseActivity() {
    /**
     * Supplied by Koin; its events are subscribed in registerObserver and its API calls are made
     * from the WebView and retry callbacks.
     */
    private val viewModel: PrivacyPolicyViewModel by viewModel()


    private lateinit var binding: JpBravovelAupayActivityPrivacyPolicyBinding

    /**
     * Assigned at the end of onCreate, after the observers and WebView client are set up, so the
     * callbacks that read it depend on firing after onCreate returns.
     */
    private lateinit var context: Context // リトライロジック内でcontextが必要なため保持
    /**
     * Stays true until the first URL that is not WEB_NEXT reaches onEvent; that URL gets false
     * back, and later ones are opened in WebViewActivity.
     */
    private var isLaunch = true // 初回読み込み判定
    // リンクURL
    private lateinit var url: String
    /**
     * Kept as a field so the error-screen tap handler can reload url through the same wrapper.
     */
    private var client: DefaultWebViewClient? = null

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setWebView, which loads it right away.
        url = GetParameterHelper.getAgreementUrl(getString(R.string.jp_bravovel_aupay_privacy_policy_manager_url))
        binding = DataBindingUtil.setContentView(this, R.layout.jp_bravovel_aupay_activity_privacy_policy)
        binding.privacyPolicyViewModel = viewModel
        registerObserver()
        setPayToolBar()
        setWebView()
        context = this
        // Presets a cancelled result, so closing through the toolbar icon reports cancellation
        // unless a later path sets RESULT_OK or adds the mode extra.
        setResult(Activity.RESULT_CANCELED, Intent())
    }

    override fun onPause() {
        super.onPause()
        // Cancels in-flight API calls each time the screen pauses; nothing here restarts them on
        // resume.
        viewModel.cancelApi()
    }

    /**
     * オブザーバ登録
     */
    private fun registerObserver() {
        registerLoadingEvent()
        registerModAgreementsStatus()
        registerQrStartStatus()
        registerIsNeedRefreshVtktEvent()
        registerRequestLogoutEvent()
    }

    /**
     * ローディング状態一括更新
     */
    private fun registerLoadingEvent() {
        // Toggles the same overlay that onPageStarted and onPageFinished change, so the last
        // caller decides what is shown.
        viewModel.loadingEvent.observe(this, "loadingEvent") { loading ->
            if (loading) {
                binding.includeProgress.progressLayout.visibility = View.VISIBLE
            } else {
                binding.includeProgress.progressLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 規約更新通知完了後の処理
     */
    private fun registerModAgreementsStatus() {
        // Any emission is treated as completion; the emitted value is not inspected.
        viewModel.modAgreementsResult.observe(this, "modAgreementsResult") {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * QR起動API（/qr_use/start）のステータス監視
     */
    private fun registerQrStartStatus() {
        viewModel.qrStartResult.observe(this, "qrStartResult") { success ->
            Timber.d("result registerQrStartStatus $success")
            // On failure the result carries mode "1", which sets it apart from the bare cancelled
            // intent set in onCreate.
            if (!success) {
                // フローを途中で終了する場合
                val intent = Intent()
                intent.putExtra("mode", "1")
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            } else {
                // 利用規約同意に必要な処理が完了しているかの判定用
                AgreementComponent().saveIsSuccessQrUseStart(true)
                // The saved flag lets a later WEB_NEXT event go straight to
                // requestModAgreementIfNeeded instead of calling qrUseStart again.
                requestModAgreementIfNeeded()
            }
        }
    }

    /**
     * VTKT払い出し
     */
    private fun registerIsNeedRefreshVtktEvent() {
        viewModel.isNeedRefreshVtktEvent.observe(this, "isNeedRefreshVtktEvent") { type ->
            RetryHelper.updateRetryState(type)
            // updateRetryState runs before shouldLogout. Depending on the result, the handler
            // either shows the logout dialog or registers a retry handler and requests a new VTKT.
            if (RetryHelper.shouldLogout(type)) {
                val dialog = LogoutHelper.createLogoutDialog(context)
                dialog?.show()
            } else {
                setRetryObject(type)
            }
        }
    }

    /**
     * ログアウト要求
     */
    private fun registerRequestLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(this, "isNeedForceLogoutEvent") {
            // Read when the event fires, not when the dialog is dismissed, so the dismiss listener
            // acts on the earlier value.
            val isNeedNotify = HomeComponent().shouldNotifyAgreedResult()
            LogoutHelper.createLogoutDialog(context)?.apply {
                setOnDismissListener {
                    if (isNeedNotify) {
                        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_AGREE)
                    }
                }
                show()
            }
        }
    }

    /**
     * Toolbar設定
     */
    private fun setPayToolBar() {
        binding.containerTab.toolbar.setDisplayLeftItemEnabled(true)
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
        binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_global_apk_label))
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        binding.containerTab.toolbar.setOnCloseIconClickListener(
            object : PayToolBar.OnCloseIconClickListener {
                override fun onClick() {
                    finish()
                }
            }
        )
    }

    /**
     * WebView設定
     */
    private fun setWebView() {
        Timber.d("setWebView()")
        val webView: WebView = binding.agreementView
        val myWebViewClient = object : WebViewClient() {
            // Cleared at each page start, set by onReceivedError and read in onPageFinished to
            // choose between the error layout and the page.
            var isError = false
            override fun onEvent(view: WebView?, url: String?): Boolean {
                Timber.d("onEvent url= $url")
                if (url == null) return false
                // If the QR start has already succeeded, this goes to the agreement check.
                // Otherwise it starts qrUseStart, whose result comes back through qrStartResult.
                if (url.contains(SchemeType.WEB_NEXT.schemeUrl)
                ) {
                    if (AgreementComponent().loadIsSuccessQrUseStart()) {
                        requestModAgreementIfNeeded()
                    } else {
                        viewModel.qrUseStart()
                    }
                    return true
                } else if (isLaunch) {
                    isLaunch = false
                    return false
                } else {
                    startActivity(WebViewActivity.createIntent(context, url))
                    return true
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("onPageStarted url=$url")
                isError = false
                binding.includeProgress.progressLayout.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("onPageFinished url=$url")
                // The error layout is chosen before the progress overlay is hidden, from the flag
                // gathered since onPageStarted.
                setLayoutOnReceivedError(isError)
                binding.includeProgress.progressLayout.visibility = View.GONE
                view?.let { setWebViewTitle(it.title) }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String,
                url: String
            ) {
                isError = true
            }
        }

        // Loads go through the DefaultWebViewClient wrapper, which is built around the anonymous
        // client above.
        client = DefaultWebViewClient(webView, myWebViewClient)

        client?.load(url)
    }

    /**
     * リトライ対象設定
     */
    private fun setRetryObject(type: RetryHelper.APIType) {
        RetryHelper.setRetryObject(object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                // トークンが空の場合はログアウト
                if (refreshedToken.isEmpty()) {
                    // An empty refreshed token ends in the logout dialog, and no API is retried.
                    val dialog = LogoutHelper.createLogoutDialog(context)
                    dialog?.show()
                } else {
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)
                    // Only QR_USE_START and MOD_AGREEMENTS rerun an API; other types get the
                    // common token handling and nothing more.
                    when (type) {
                        RetryHelper.APIType.QR_USE_START -> {
                            viewModel.qrUseStart()
                        }
                        RetryHelper.APIType.MOD_AGREEMENTS -> {
                            viewModel.modAgreements()
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        // Requests a new VTKT; the handler registered just above receives the refreshed token.
        LOLaHelper.reacquisitionOfVTKT(this)
    }

    /**
     * Does nothing when the title is null or no toolbar view is found; the found view is cast to
     * PayToolBar without a check.
     */
    private fun setWebViewTitle(title: String?) {
        title?.let {
            findViewById<View>(R.id.toolbar)?.let { view ->
                val toolbar = view as PayToolBar
                // titleタグが無いときのフェイルセイフ対応
                if (title.contains(SchemeType.HTTP.schemeUrl) ||
                    title.contains(SchemeType.HTTPS.schemeUrl)) {
                    // For example, a page whose title contains the http or https scheme text gets
                    // the fixed webview title string instead of that text.
                    toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_webview_title_text))
                } else {
                    toolbar.setTitleText(title)
                }
            }
        }
    }

    private fun setLayoutOnReceivedError(isError: Boolean) {
        // HTTPエラー画面
        val internetErrorLayout = binding.errorWebView.internetErrorWebviewLayout
        if (isError) {
            internetErrorLayout.visible()
            internetErrorLayout.isClickable = true
            // The double-click guard stops repeated reloads. A tap hides the error layout, shows
            // the WebView and reloads url, and onPageStarted then clears isError.
            internetErrorLayout.setOnClickListener {
                if (!UiEventHelper.isFastDoubleClick()) {
                    binding.errorWebView.internetErrorWebviewLayout.invisible()
                    binding.agreementView.visible()
                    client?.load(url)
                }
            }
        } else {
            // Uses gone when there is no error, while the tap handler uses invisible, so the two
            // paths leave the layout in different visibility states.
            internetErrorLayout.gone()
        }
    }

    /**
     * ・API/bravovel/my/modAgreements の実行必要判定
     * 　true  API実行
     * 　false 処理終了
     */
    private fun requestModAgreementIfNeeded() {
        val agreementInfo = AgreementComponent().loadAgreementInfo()
        // A null agreementInfo, or a resultsSuccess that is false or null, takes the else branch.
        if (agreementInfo?.resultsSuccess == true) {
            // 利用規約更新
            viewModel.modAgreements()
        } else {
            // 利用規約更新実行しない(本日分の同意フラグOFF)
            AgreementComponent().saveNextAgreementCheckDate(false)
            // Both branches end in success for the caller: this one directly, and the other after
            // modAgreementsResult fires.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
