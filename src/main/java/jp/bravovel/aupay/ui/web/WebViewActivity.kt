/*
 * Hosts a WebView for the URL in the launching intent and intercepts navigation through the
 * onEvent callback given to DefaultWebViewClient, routing custom schemes to native flows (charge
 * capture, payment service, logout, top screen, wallet dialog) and letting plain http/https
 * through. onCreate reads the extras, installs the client, the Chrome client and the toolbar,
 * takes a snapshot of the payment-service annotations and then loads the URL. The page callbacks
 * share mutable state: closeUrlList, hasReceivedError, posaCode and the pending geolocation origin
 * and callback. A payment-service launch caches the target in SchemePaymentInfoCacheHelper before
 * starting and clears it when the result returns, which gates the next launch. Geolocation prompts
 * may trigger a runtime permission request that is answered later in onRequestPermissionsResult,
 * and the companion builds the intents and the wallet-app dialog.
 */
package jp.bravovel.aupay.ui.web

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import java.util.regex.Pattern
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.LocationAddress
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityWebviewBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.charge.ChargeActivity
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.ChargeTransHelper
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.NetworkHelper
import jp.bravovel.aupay.util.helper.ReadQrCodeCheckHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.TransitionHelper
import timber.log.Timber

/**
 * Webview Activityです。
 */
class WebViewActivity : BaseActivity() {
    /**
     * Read from the "REQUEST_TYPE" extra in onCreate, falling back to WEBVIEW_FLG_SHOW_PAGE (0)
     * when the extra or the whole bundle is missing.
     */
    private var requestType: Int = 0
    /**
     * Taken from the "POSA_CODE" extra and written into the page's 'cn1' field when a page whose
     * URL contains awccard_set.html finishes, but only if ReadQrCodeCheckHelper.isValidPosaCode
     * accepts it.
     */
    private var posaCode: String? = null

    /**
     * Holds the WebView's geolocation callback while a runtime permission request is pending, so
     * onRequestPermissionsResult can answer it once the user decides.
     */
    private var geoPermissionCallback: GeolocationPermissions.Callback? = null
    /**
     * Origin of the last prompt that triggered a permission request; a later prompt from the same
     * origin makes no new request while permission is still denied.
     */
    private var geoOrigin: String? = null

    /**
     * Assigned in setWebViewClient, which onCreate calls before any load, so every later load or
     * loadJavaScript call relies on onCreate having got past the missing-URL check.
     */
    private lateinit var webViewClient: DefaultWebViewClient
    /**
     * Holds the initial URL after onCreate has loaded it.
     */
    private var beforeReDirectUrl = ""
    /**
     * URL prefixes that close this activity when onEvent sees a target starting with one of them;
     * null means no prefixes. It is set from the closeurl query parameter of the initial URL and
     * of later targets.
     */
    private var closeUrlList: List<String>? = null
    /**
     * Set only when loading fails on the charge-tutorial URL, and reset on each page start and
     * after each page finish, so it covers one page load and blocks saving the tutorial-shown flag
     * for a failed page.
     */
    private var hasReceivedError = false
    /**
     * Built once in onCreate and passed as the "paymentServiceKey" extra to
     * PaymentServiceActivity.
     */
    private var paymentServiceModel: PaymentServiceModel? = null

    /**
     * Resolved in onCreate from the brand color resource.
     */
    private var colorClickable: Int = 0

    /**
     * 決済サービスからの戻り先判定
     * 戻り先はSchemePaymentInfoCacheHelperから取得する
     */
    private val startPaymentServiceForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            Timber.d("startPaymentServiceForResult result_$result")

            // Runs for every result the payment screen returns, including the early-return result
            // code handled inside returnFromPaymentService.
            returnFromPaymentService(result)
        }

    /**
     * Inflated first in onCreate, because setWebViewClient, the settings and the toolbar all reach
     * views through it.
     */
    private lateinit var binding: JpBravovelAupayActivityWebviewBinding

    /**
     * The order matters: the binding must exist before the client is built, and the client must
     * exist before the URL is loaded. If the intent has no data URI, the activity finishes before
     * any WebView setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = JpBravovelAupayActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Timber.d("WebViewActivity#onCreate")

        colorClickable = ResourcesCompat.getColor(resources, R.color.jp_bravovel_aupay_au_brand, null)

        // URLが無い場合は閉じる
        val url: Any = intent.data ?: return finish()

        // Extras are optional; without them requestType stays 0 and posaCode stays null.
        intent.extras?.run {
            requestType = getInt("REQUEST_TYPE", WEBVIEW_FLG_SHOW_PAGE)
            Timber.d("WebViewActivity requestType $requestType")

            posaCode = getString("POSA_CODE")
        }

        // setCustomWebViewSettings installs the geolocation-aware Chrome client only when the
        // whole URL matches the AU_PAY_GEO_REQ_URL pattern, and the plain one otherwise.
        setWebViewClient()
        setCustomWebViewSettings(binding.webView, url.toString())
        setCommonWebToolBar()

        // Each field comes from its own AuPayInfoInquiryComponent instance; the model keeps the
        // values read at creation, and those are the values the payment screen later receives.
        paymentServiceModel = PaymentServiceModel(
            userStatusCode = AuPayInfoInquiryComponent().loadUserStatusCode(),
            inAnnotation = AuPayInfoInquiryComponent().loadInAnnotation(),
            outAnnotation = AuPayInfoInquiryComponent().loadOutAnnotation(),
            pointRedemptionNote = AuPayInfoInquiryComponent()
                .loadPointRedemptionNote(),
            specificMemberAnnotation = AuPayInfoInquiryComponent()
                .loadSpecificMemberAnnotation()
        )

        if (!isExistNewWindowParams(url.toString())) {
            updateCloseUrlListIfNeeded(url.toString())
        }

        Timber.d("WebViewActivity uri $url")
        webViewClient.load(url.toString())

        beforeReDirectUrl = url.toString()

        // When there is no connection at startup, the error overlay appears at once; tapping it
        // hides the overlay and reloads.
        if (!NetworkHelper.isConnected(applicationContext)) {
            changeLayoutOnReceivedError()
        }

        // Back presses step back through WebView history and finish only when there is none left,
        // the same path the toolbar back button uses.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    execBrowserBack()
                }
            }
        )
    }

    /**
     * Returns the AssetManager of this activity's Resources object.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only request code 1, the code used by checkLocationPermissions, and only while a
        // callback is pending. Any denied entry refuses the origin; if every entry is granted, the
        // origin is allowed. The last argument, false, asks the WebView not to retain the
        // decision.
        if (requestCode == 1 && grantResults.isNotEmpty() && geoPermissionCallback != null) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    geoPermissionCallback?.invoke(geoOrigin, false, false)
                    return
                }
            }
            geoPermissionCallback?.invoke(geoOrigin, true, false)
        } else {
            // Other request codes, empty results or no pending callback leave the WebView prompt
            // unanswered.
            return
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // WebView.onPause is called through reflection, and any exception is only logged, so a
            // failure here never interrupts the activity's own pause.
            val m = WebView::class.java.getMethod("onPause")
            m.invoke(binding.webView)
        } catch (t: Exception) {
            Timber.e(t)
        }

        // Only when the activity is finishing and the auto-charge check flag is still set does it
        // request logout and stop the SDK. onPageFinished clears that flag when the
        // certification-completed page loads.
        if (isFinishing) {
            if (HomeComponent().loadShouldCheckAutoCharge()) {
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
                AuPayFacade.stopSDK()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // This is the reflective counterpart of onPause; a failure is logged and ignored.
            val m = WebView::class.java.getMethod("onResume")
            m.invoke(binding.webView)
        } catch (t: Exception) {
            Timber.e(t)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Turns off the DOM storage that setCustomWebViewSettings may have enabled for a matching
        // URL.
        binding.webView.settings.domStorageEnabled = false
        Timber.d("WebViewActivity onDestroy DOMストレージ_無効")
    }

    /**
     * WebViewのエラーが発生した場合のレイアウト変更
     *
     */
    private fun changeLayoutOnReceivedError() {
        // The click listener is set again on every error. A tap hides the overlay and shows the
        // progress layer as clickable so it catches touches during the reload. onPageFinished
        // hides that layer again.
        binding.includeInternetError.internetErrorWebviewLayout.visibility = View.VISIBLE
        binding.includeInternetError.internetErrorWebviewLayout.setOnClickListener {
            binding.includeInternetError.internetErrorWebviewLayout.visibility = View.GONE

            // プログレスダイアログを再表示
            binding.includeProgress.progressLayout.visibility = View.VISIBLE
            binding.includeProgress.progressLayout.isClickable = true
            binding.includeProgress.progressLayout.isLongClickable = true

            // WebViewをリロードする
            binding.webView.reload()
        }
    }

    /**
     * 指定したurlをWebViewで開くIntentを生成する。
     *
     * @param url urlの文字列
     */
    private fun getIntentForWebView(url: String): Intent {
        Timber.d("WebView遷移先： $url")
        val uri = url.toUri()
        // The intent carries only the data URI, with no flags and no extras, so the new screen
        // gets the default requestType and no POSA code.
        return Intent(applicationContext, WebViewActivity::class.java).also { it.data = uri }
    }

    /**
     * プログレスダイアログを消す。
     *
     */
    private fun goneProgressDialog() {
        // Clearing the clickable flags lets touches reach the WebView again; visibleProgressDialog
        // sets them back so the layer absorbs touches while a page loads.
        binding.includeProgress.progressLayout.visibility = View.GONE
        binding.includeProgress.progressLayout.isClickable = false
        binding.includeProgress.progressLayout.isLongClickable = false
    }

    /**
     * チャージの完了リンクかを判定する
     *
     * @param url 比較したいurl
     * @return 完了リンク: true その他: false
     */
    private fun isChargeFinishedLink(url: String?): Boolean {
        if (url == null) return false
        val chargeFinishedUrlArray =
            AuPayInfoInquiryComponent().loadChargeFinishedUrlList().split("\$").toTypedArray()
        for (str in chargeFinishedUrlArray) {
            if (url.startsWith(str)) {
                return str.isNotNullOrEmpty()
            }
        }
        return false
    }

    /**
     * アプリの位置情報取得先のurlかどうかを判定する
     *
     * @param targetUrl 比較したいurl
     * @return 位置情報取得先のurl: true その他: false
     */
    private fun isDestinationAppLocationUrl(targetUrl: String?): Boolean {
        // This uses the same first-matching-prefix rule as isChargeFinishedLink, applied to the
        // three location scheme URLs; a null target gives false.
        return targetUrl?.let {
            val array = arrayOf(
                SchemeType.LOCATION.schemeUrl,
                SchemeType.LOCATION_SETTING.schemeUrl,
                SchemeType.STORE_LOCATION.schemeUrl
            )
            for (s in array) {
                if (targetUrl.startsWith(s)) {
                    return@let s.isNotNullOrEmpty()
                }
            }
            false
        } ?: false
    }

    /**
     * newwindowのパラメータがあるかどうかを判定する
     *
     * @param url 比較したいurl
     * @return ある場合:true ない場合:false
     */
    private fun isExistNewWindowParams(url: String): Boolean {
        // The comparison is an exact string match with "1": "newwindow=1" gives true, while
        // "newwindow=true" gives false.
        return (GetParameterHelper.getParam(url, QUERY_KEY_NEW_WINDOW) == QUERY_VALUE_NEW_WINDOW)
    }

    /**
     * CPM制御側に飛ぶのか判定する
     *
     * @param url 比較したいurl
     * @return CPM制御側の完了リンク: true その他: false
     */
    private fun isLinkForControlCpmPay(url: String?): Boolean {
        // This uses the same first-matching-prefix rule over the '$'-separated list from
        // loadUrlListForControlCpmPay. onEvent applies it to the current page URL, not to the
        // navigation target.
        if (url == null) return false
        val urlList = AuPayInfoInquiryComponent().loadUrlListForControlCpmPay().split("\$").toTypedArray()
        for (targetUrl in urlList) {
            if (url.startsWith(targetUrl)) {
                return targetUrl.isNotNullOrEmpty()
            }
        }
        return false
    }

    /**
     * CPM制御側に飛ぶのか判定する
     *
     * @param url 比較したいurl
     * @return CPM制御側の完了リンク: true その他: false
     */
    private fun isLinkForControlCpmPayPhase2(url: String?): Boolean {
        // This is the same check over the list from loadUrlListForControlCpmPayPhase2; onEvent ORs
        // it with isLinkForControlCpmPay.
        if (url == null) return false
        val urlList = AuPayInfoInquiryComponent().loadUrlListForControlCpmPayPhase2().split("\$").toTypedArray()
        for (targetUrl in urlList) {
            if (url.startsWith(targetUrl)) {
                return targetUrl.isNotNullOrEmpty()
            }
        }
        return false
    }

    /**
     * 位置情報の結果をJavaScriptのコールバックへ渡す
     *
     * @param jsonLocationAddress 位置情報のJSON
     */
    private fun executeLocationCallback(jsonLocationAddress: String) {
        // Nothing is sent once the activity is finishing or destroyed. The JSON is placed inside
        // single quotes as the argument of callbackLocationAddress.
        if (!isFinishing && !isDestroyed) {
            val script = String.format("javascript: callbackLocationAddress('%s');", jsonLocationAddress)
            webViewClient.loadJavaScript(script)
        }
    }

    private fun execBrowserBack() {
        // The error overlay is hidden before going back so that the previous page is visible.
        if (binding.webView.canGoBack()) {
            binding.includeInternetError.internetErrorWebviewLayout.gone()
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * 位置情報を自動取得する設定をする
     *
     * @param webView WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setGeolocationSettings(webView: WebView) {
        // The prompt is granted at once only when both location permissions are already held.
        // Otherwise checkLocationPermissions may request them, and the callback is answered later
        // in onRequestPermissionsResult.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                if (checkLocationPermissions(origin, callback)) {
                    callback.invoke(origin, true, false)
                }
            }
        }
        webView.settings.setGeolocationEnabled(true)
    }

    /**
     * WebViewの設定を動的に変更する。
     *
     * @param webView WebView
     * @param url 対象のURL
     */
    private fun setCustomWebViewSettings(webView: WebView, url: String) {
        // Exactly one Chrome client is installed per activity, chosen from the initial URL only.
        when {
            checkGeoLocationRequestUrl(url) -> {
                setGeolocationSettings(webView)
            }
            else -> {
                setOnCloseWindow()
            }
        }

        // DOM storage is only ever switched on here, when the URL contains one of the configured
        // entries; onDestroy switches it off.
        if (shouldEnableDomStorage(url)) {
            webView.settings.domStorageEnabled = true
            Timber.d("WebViewActivity setCustomWebViewSettings DOMストレージ_有効")
        }
    }

    /**
     * デフォルトのWebChromeClientを設定する。
     *
     */
    private fun setOnCloseWindow() {
        binding.webView.webChromeClient = WebChromeClient()
    }

    /**
     * WebViewClientの設定
     * 特殊なスキームによって、アプリ内のネイティブ処理に遷移する。
     *
     */
    private fun setWebViewClient(): WebView {
        // onEvent returns false only for a null target or a plain http/https URL. Every other
        // branch, including a tel: link when calling is disabled, returns true after handling the
        // URL or ignoring it.
        webViewClient = DefaultWebViewClient(
            binding.webView,
            object : WebViewClient() {
                override fun onEvent(
                    view: WebView?,
                    targetUrl: String?
                ): Boolean {
                    if (targetUrl == null) return false
                    Timber.d("WebViewActivity onEvent $targetUrl")

                    // ダイアル起動
                    if (targetUrl.startsWith("tel:")) {
                        val enableCall =
                            AuPayInfoInquiryComponent().isEnableCallFunctionInWebView()
                        if (enableCall) {
                            startActivity(Intent(Intent.ACTION_DIAL, targetUrl.toUri()))
                            return true
                        }
                    } else {
                        // クーポンURLの場合はQRコードのキャッシュを消去する
                        clearQrCodeCacheIfNeeded(targetUrl)

                        // CPM画面の制御
                        val isQrPay = targetUrl.startsWith(SchemeType.QR_PAY.schemeUrl)
                        // A QR-pay scheme coming from a page in either CPM control list goes to
                        // the top screen. The pay-code tab is preselected first, but only when the
                        // pay type is TYPE_SELECT.
                        if (isQrPay && (isLinkForControlCpmPay(binding.webView.url) || isLinkForControlCpmPayPhase2(binding.webView.url))) {
                            if (HomeComponent().loadPayType() == AuPayFacade.AuPayType.TYPE_SELECT ) {
                                HomeComponent().saveSelectedTab(AuPayFragment.PayCdType.PAY_CODE)
                            }
                            TransitionHelper.transitionTop(applicationContext)
                            return true
                        }

                        // 特定のパラメータがあれば別のWebViewを立ち上げる。
                        if (isExistNewWindowParams(targetUrl)) {
                            val replaceUrl = GetParameterHelper.deleteParam(targetUrl, QUERY_KEY_NEW_WINDOW)
                            if (replaceUrl != null) {
                                Timber.d("WebViewActivity onEvent replaceUrl_$replaceUrl")
                                startNewWebView(replaceUrl)
                                return true
                            }
                        }

                        // closeurlパラメータがあればcloseUrlListを更新する
                        updateCloseUrlListIfNeeded(targetUrl)

                        // closeUrlListで指定されたurlの場合閉じる
                        closeUrlList?.run {
                            // The first prefix that matches finishes the activity; the remaining
                            // entries are not checked.
                            for (s in this) {
                                if (targetUrl.startsWith(s)) {
                                    finish()
                                    return true
                                }
                            }
                        }

                        // ブラックリストかどうかを取得する
                        val isOpenByExternalBrowser =
                            BlackListHelper.isOpenByExternalBrowser(targetUrl)
                        // Blacklisted URLs are handed to SchemeHelper and the screen closes.
                        // Location schemes are answered with the JSON from
                        // LocationAddress.toJsonFromNotAvailable, passed to the page callback.
                        if (isOpenByExternalBrowser) {
                            SchemeHelper.startActivityForScheme(this@WebViewActivity, targetUrl)
                            finish()
                            return true
                        } else if (isDestinationAppLocationUrl(targetUrl)) {
                            val locationAddress = LocationAddress()
                            val jsonLocationAddress =
                                locationAddress.toJsonFromNotAvailable()
                            executeLocationCallback(jsonLocationAddress)
                            return true
                        }

                        // The Lawson and Seven schemes both go to moveSevenChargeCapture and
                        // differ only in the ChargeBankType passed.
                        if (targetUrl.startsWith(SchemeType.LAWSON_CHARGE.schemeUrl)) {
                            ChargeTransHelper.moveSevenChargeCapture(
                                this@WebViewActivity,
                                ChargeBankType.LAWSON.type
                            )
                            return true
                        } else if (targetUrl.startsWith(SchemeType.SEVEN_CHARGE.schemeUrl)) {
                            ChargeTransHelper.moveSevenChargeCapture(
                                this@WebViewActivity,
                                ChargeBankType.SEVEN.type
                            )
                            return true
                        } else if (targetUrl.startsWith(SchemeType.POSA_CHARGE.schemeUrl)) {
                            ChargeTransHelper.movePosaCapture(this@WebViewActivity)
                            return true
                        } else if (targetUrl.startsWith(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl)
                            && !SchemeHelper.isNetPaymentScheme(targetUrl)
                        ) {
                            // The target is cached before launch so returnFromPaymentService can
                            // read its callback. While the cache still holds info, further payment
                            // schemes are consumed without a second launch, until the result
                            // handler clears the cache.
                            if (!SchemePaymentInfoCacheHelper.existsPaymentInfo()) {
                                SchemePaymentInfoCacheHelper.setPaymentInfo(targetUrl)
                                toPaymentService(targetUrl)
                            }
                            return true
                        } else if (HomeComponent().shouldShowCoupon() && targetUrl.startsWith(SchemeType.PAY_COUPON2.schemeUrl)) {
                            // The page named by the "url" parameter is loaded in place; when the
                            // parameter is absent, an empty string is passed to load.
                            val url = GetParameterHelper.getParam(targetUrl, "url") ?: ""
                            webViewClient.load(url)
                            return true
                        } else if (targetUrl.startsWith(SchemeType.AU_PAY_TOP.schemeUrl)) {
                            TransitionHelper.transitionTop(applicationContext)
                            return true
                        } else if (targetUrl.startsWith(SchemeType.LOGOUT.schemeUrl)) {
                            val dialog = LogoutHelper.createLogoutDialog(
                                this@WebViewActivity,
                                true
                            )
                            // createLogoutDialog may return null, in which case the link is
                            // consumed with nothing shown.
                            dialog?.show()
                            return true
                        } else if (targetUrl.startsWith(SchemeType.AU_WALLET.schemeUrl) || targetUrl.startsWith(SchemeType.AU_WALLET2.schemeUrl)) {
                            // Both wallet schemes open the cooperation dialog, whose positive
                            // button tries the scheme and otherwise opens a download page in a new
                            // WebView.
                            showDialogCooperationPayApp(targetUrl)
                            return true
                        } else if (targetUrl.startsWith(SchemeType.CHARGE_NOW.schemeUrl)) {
                            Timber.d("onEvent chargeTutorial charge_now")
                            // The branch depends on the current page, not the target. From the
                            // continue-charge page it goes to the top screen; from anywhere else
                            // it clears the pay code, marks MPM reloadable, opens ChargeActivity
                            // and finishes.
                            val isNowCharge =
                                binding.webView.url?.startsWith(
                                    getString(R.string.jp_bravovel_aupay_continue_charge)
                                ) ?: false
                            if (isNowCharge) {
                                TransitionHelper.transitionTopForContinueCharge(this@WebViewActivity)
                            } else {
                                HomeComponent().updateMpmReloadableStateIfNeeded(null, true)
                                HomeComponent().clearPayCode()
                                startActivity(
                                    ChargeActivity.createIntent(
                                        applicationContext
                                    )
                                )
                                finish()
                            }
                            return true
                        } else if (targetUrl.startsWith(SchemeType.NO_CHARGE.schemeUrl)) {
                            Timber.d("onEvent chargeTutorial no_charge")
                            // Records that the charge prompt was shown in this session before
                            // closing.
                            HomeComponent().saveIsDisplayedChargeOnSession(true)
                            finish()
                            return true
                        } else if (targetUrl.startsWith(SchemeType.WEB_CLOSE.schemeUrl)) {
                            Timber.d("onEvent WEB_CLOSE")
                            finish()
                            return true
                        } else if (targetUrl.startsWith(SchemeType.HTTP.schemeUrl) || targetUrl.startsWith(
                                SchemeType.HTTPS.schemeUrl
                            )
                        ) {
                            // http/https is tested only after every custom scheme and the
                            // blacklist, so only ordinary web links reach the WebView this way.
                            return false
                        } else {
                            // Any other scheme is loaded through webViewClient rather than being
                            // dropped.
                            webViewClient.load(targetUrl)
                            return true
                        }
                    }
                    return true
                }

                // The URL checks below are independent ifs, so one URL can match several. Even
                // after the certification page calls finish, the progress layer is still hidden
                // and the title is still set.
                override fun onPageFinished(view: WebView?, url: String?) {
                    Timber.d("onPageFinished!!")

                    url?.run {
                        if (startsWith(getString(R.string.jp_bravovel_aupay_certification_completed_url))) {
                            // 認証完了画面の場合は自動チャージチェックフラグをオフにして閉じる。
                            HomeComponent().saveShouldCheckAutoCharge(false)
                            finish()
                        }

                        if (startsWith(getString(R.string.jp_bravovel_aupay_au_pay_notification_url_after_redirect))) {
                            val aliasAuid = AuPayInfoInquiryComponent().loadAliasAuid()
                            // The alias is written into the 'infoaliasid' element only when it is
                            // not blank.
                            if (aliasAuid.isNotBlank()) {
                                val javascriptAliasAuid =
                                    "javascript:document.getElementById('infoaliasid').innerHTML='$aliasAuid';"
                                webViewClient.loadJavaScript(javascriptAliasAuid)
                            }
                        }

                        // Unlike the other checks, this one matches the suffix anywhere in the URL
                        // with contains rather than startsWith.
                        if (contains(POSA_INPUT_REDIRECT_URL_SUFFIX)) {
                            posaCode?.let {
                                if (ReadQrCodeCheckHelper.isValidPosaCode(it)) {
                                    val javascriptPosaCode = "javascript:document.getElementById('cn1').value='$it';"
                                    webViewClient.loadJavaScript(javascriptPosaCode)
                                }
                            }
                        }

                        if (startsWith(getString(R.string.jp_bravovel_aupay_charge_tutorial_url_after_redirect))) {
                            // チャージチュートリアルだったら、フラグを書き込む関数を呼ぶ。
                            Timber.d("onPageFinished save charge tutorial state")
                            // The tutorial flag is saved only if no load error was recorded for
                            // this page; hasReceivedError is cleared just after.
                            if (!hasReceivedError) {
                                HomeComponent().saveIsShownChargeTutorial(true)
                            }
                        }
                    }

                    // プログレスダイアログ消す
                    goneProgressDialog()
                    hasReceivedError = false

                    // WebViewタイトル設定
                    setWebViewTitle(view?.title)
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    // Each new page starts with a clean error flag, so an earlier failure cannot
                    // block a later successful tutorial load.
                    hasReceivedError = false

                    // クーポンURLの場合はQRコードのキャッシュを消去する
                    clearQrCodeCacheIfNeeded(url)

                    // ブラックリストかどうかを取得する
                    val isOpenByExternalBrowser =
                        BlackListHelper.isOpenByExternalBrowser(url ?: "")

                    // The blacklist is checked again at page start, as well as in onEvent. A match
                    // hands the URL to SchemeHelper and finishes without showing the progress
                    // layer.
                    if (isOpenByExternalBrowser) {
                        SchemeHelper.startActivityForScheme(this@WebViewActivity, url)
                        finish()
                        return
                    }
                    // プログレスダイアログ
                    visibleProgressDialog()
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    // Only a failure on the charge-tutorial URL sets the flag, but every failure
                    // shows the retry overlay.
                    if (failingUrl.startsWith(getString(R.string.jp_bravovel_aupay_charge_tutorial_url_after_redirect))) {
                        hasReceivedError = true
                    }
                    changeLayoutOnReceivedError()
                }
            }
        )
        return binding.webView
    }

    /**
     * WebViewで表示中のURLからtitleを設定する。
     * nullの場合は処理を行わない。
     *
     * @param title 設定したいtitle
     */
    private fun setWebViewTitle(title: String?) {
        // A title that looks like an http/https URL is replaced by the generic title string; a
        // null title leaves the current text unchanged.
        title?.run {
            if (startsWith(SchemeType.HTTP.schemeUrl) || startsWith(SchemeType.HTTPS.schemeUrl)) {
                binding.containerTab.commonWebTitle.text =
                    getString(R.string.jp_bravovel_aupay_webview_title_text)
            } else {
                binding.containerTab.commonWebTitle.text = this
            }
        }
    }

    /**
     * au PAYアプリとの連携ダイアログを表示する。
     *
     * @param url 連携先のスキーム
     */
    private fun showDialogCooperationPayApp(url: String) {
        // The download-URL string is passed as the lp argument, which the dialog opens in a new
        // WebView when the scheme cannot be started.
        val message = getString(R.string.jp_bravovel_aupay_redirect_download_url)
        val builder = getTransitionAuPayAppDialogBuilder(this@WebViewActivity, url, message)
        val dialog = builder.create()
        dialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }.show()
        // AlertDialog creates its buttons only after show(), which is why the button is looked up
        // after the show call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
            it.isAllCaps = false
        }
    }

    /**
     * 新しい、WebView立ち上げる。
     *
     * @param url WebViewのurl
     */
    private fun startNewWebView(url: String) {
        Timber.d("startNewWebView")
        startActivity(getIntentForWebView(url))
    }

    /**
     * 決済サービス起動
     *
     * @param url 決済サービスURL
     */
    private fun toPaymentService(url: String) {
        Timber.d("toPaymentSerViceUrl:$url")
        // The full scheme URL goes under a key equal to the scheme string, alongside the
        // annotation model built in onCreate.
        val intent = Intent(this, PaymentServiceActivity::class.java).apply {
            putExtra(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl, url)
            putExtra("paymentServiceKey", paymentServiceModel)
        }

        // The result comes back through startPaymentServiceForResult into
        // returnFromPaymentService.
        startPaymentServiceForResult.launch(intent)
    }

    /**
     * Close URL が設定されれば、リストに格納する。
     * 空で設定されていれば、nullに設定する。
     *
     * @param targetUrl チェックするUrl。
     */
    private fun updateCloseUrlListIfNeeded(targetUrl: String) {
        // If closeurl is absent, the list is left unchanged; if it is present but empty, the list
        // is set to null; otherwise it is split on '|'. For example "a|b" gives ["a", "b"].
        GetParameterHelper.getParam(targetUrl, QUERY_KEY_CLOSE_URL)?.run {
            if (isEmpty()) {
                closeUrlList = null
            } else {
                closeUrlList = split("|")
            }
        }
    }

    /**
     * プログレスダイアログを表示する。
     *
     */
    private fun visibleProgressDialog() {
        // The layer is made clickable so it absorbs touches meant for the page while loading.
        binding.includeProgress.progressLayout.visibility = View.VISIBLE
        binding.includeProgress.progressLayout.isClickable = true
        binding.includeProgress.progressLayout.isLongClickable = true
    }

    private fun setCommonWebToolBar() {
        // The toolbar back button shares the back-press logic. The close button goes to the top
        // screen when the current page starts with a charge-finished prefix, and otherwise just
        // finishes.
        binding.containerTab.commonWebBack.setOnClickListener {
            execBrowserBack()
        }
        binding.containerTab.commonWebRefresh.setOnClickListener {
            binding.webView.reload()
        }
        binding.containerTab.commonWebClose.setOnClickListener {
            if (isChargeFinishedLink(binding.webView.url)) {
                TransitionHelper.transitionTop(applicationContext)
            } else {
                finish()
            }
        }
    }

    /**
     * 決済サービスからの戻り処理を行う
     *
     * @param result 決済サービスの戻り値
     */
    private fun returnFromPaymentService(result: ActivityResult) {
        try {
            // Result code 10002 returns without setting a result or navigating, but the finally
            // block still clears the payment cache.
            if (result.resultCode == 10002) {
                return
            }

            // Passes the payment screen's result code on to whoever started this activity.
            setResult(result.resultCode)

            // BROWSER finishes and opens the cached callback in an external app as a new task.
            // WEBVIEW loads the callback here if it is non-null. Any other type just finishes, and
            // an ActivityNotFoundException also finishes. The cache is cleared in every case,
            // which lets the next payment scheme launch.
            when (SchemePaymentInfoCacheHelper.getCallBackMoveType()) {
                SchemePaymentInfoCacheHelper.CallBackMoveType.BROWSER -> {
                    finish()
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SchemePaymentInfoCacheHelper.callBack)).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                }
                SchemePaymentInfoCacheHelper.CallBackMoveType.WEBVIEW -> {
                    SchemePaymentInfoCacheHelper.callBack?.let {
                        webViewClient.load(it)
                    }
                }
                else -> {
                    finish()
                }
            }
        } catch (e: ActivityNotFoundException) {
            Timber.d("ActivityNotFoundException $e")
            finish()
        } finally {
            SchemePaymentInfoCacheHelper.clear()
        }
    }

    private fun checkGeoLocationRequestUrl(url: String): Boolean {
        // Pattern.matches requires the entire URL to match the scheme pattern, not a prefix; an
        // empty URL gives false.
        return if (TextUtils.isEmpty(url)) {
            false
        } else Pattern.matches(SchemeType.AU_PAY_GEO_REQ_URL.schemeUrl, url)
    }

    /**
     * domStorageの設定をするかどうかの判定。
     *
     * @param url
     * @return true：設定する、false：設定しない
     */
    private fun shouldEnableDomStorage(url: String?): Boolean {
        // The config is '$'-separated, and each entry is matched as a substring anywhere in the
        // URL, unlike the prefix checks elsewhere. An empty config or a null or empty URL gives
        // false.
        if (url != null && url.isNotEmpty()) {
            AuPayInfoInquiryComponent().loadDomStorageEnable()
                .takeIf { it.isNotEmpty() }?.split("\$")?.find {
                url.contains(it)
            }?.let { return true }
        }
        return false
    }

    /**
     * 位置情報の権限を確認し、未許可の場合は権限を要求する。
     *
     * @param origin Webサイトのオリジン
     * @param callback コールバックオブジェクト
     * @return true：許可済み、false：まだ許可していない
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun checkLocationPermissions(
        origin: String,
        callback: GeolocationPermissions.Callback
    ): Boolean {
        // Both fine and coarse permissions must be granted. If either is denied, both are
        // requested with code 1, but only for an origin different from the last one requested.
        // False is returned so the caller waits for the permission result.
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_DENIED
        ) {
            if (origin != geoOrigin) {
                geoOrigin = origin
                geoPermissionCallback = callback
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    1
                )
            }
            return false
        } else {
            return true
        }
    }

    /**
     * クーポンURLの場合はQRコードのキャッシュを消去する
     */
    private fun clearQrCodeCacheIfNeeded(url: String?) {
        // A coupon URL clears the pay code and coupon id and marks MPM reloadable, unless
        // loadOneTimeClearDisableForCoupon reports that clearing is disabled. Null, empty and
        // non-coupon URLs change nothing.
        if (url.isNullOrEmpty()) return

        if (HomeComponent().isCouponUrl(url)) {
            if (AuPayInfoInquiryComponent().loadOneTimeClearDisableForCoupon()) return

            HomeComponent().clearPayCode()
            HomeComponent().clearLogicalCouponId()
            HomeComponent().updateMpmReloadableStateIfNeeded(null, true)
        }
    }

    /**
     * Holds the query keys and values shared with onEvent, plus the entry points other screens use
     * to open this activity.
     */
    companion object {
        /** WebViewの遷移設定に使用 表示のみ  */
        const val WEBVIEW_FLG_SHOW_PAGE = 0

        /**
         * クエリ文字列からCloseURLを取得する際のキー
         * closeurl=close{Url}|close2{Url}.. で指定される。
         * このURLにWebViewが遷移された場合、Activityを閉じる。
         */
        const val QUERY_KEY_CLOSE_URL = "closeurl"

        /**
         * クエリ文字列から新しくWebViewを立ち上げるかの判定を判定する。
         * newwindow=1 で指定される。
         */
        const val QUERY_KEY_NEW_WINDOW = "newwindow"
        const val QUERY_VALUE_NEW_WINDOW = "1"
        /**
         * Matched with contains in onPageFinished to decide when to fill in the POSA code.
         */
        private const val POSA_INPUT_REDIRECT_URL_SUFFIX = "awccard_set.html"

        /**
         * The URI is set only for a non-null url; without one, onCreate finishes the new activity
         * immediately.
         */
        fun callWebViewForPosa(activity: Activity, urlWebview: String?, posaCode: String?) {
            val intent = createIntentForPosa(activity, urlWebview, posaCode)
            activity.startActivity(intent)
        }

        private fun createIntentForPosa(context: Context, url: String?, posaCode: String?): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                url?.let {
                    data = Uri.parse(it)
                }
                posaCode?.let {
                    putExtra("POSA_CODE", it)
                }
            }
        }

        /**
         * WebViewを開きなおすIntentを生成する。
         */
        fun createIntent(context: Context, url: String?): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                // NEW_TASK with CLEAR_TOP clears any activities above an existing WebViewActivity
                // in the task when it is reopened.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                url?.let {
                    data = Uri.parse(it)
                }
            }
        }

        /**
         * 新しくWebViewを開く
         */
        fun createNewWebViewIntent(context: Context, url: String?): Intent {
            // No flags are set, so a further WebViewActivity is stacked on top of the current one.
            return Intent(context, WebViewActivity::class.java).apply {
                url?.let {
                    data = Uri.parse(it)
                }
            }
        }

        /**
         * With a listener, both buttons use it. Without one, the positive button tries the scheme
         * and finishes only when the host is a WebViewActivity, falling back to opening lp in a
         * new WebView. The negative button then has a null listener and only dismisses the dialog.
         */
        fun getTransitionAuPayAppDialogBuilder(
            activity: Activity,
            scheme: String,
            lp: String,
            onClickListener: DialogInterface.OnClickListener? = null
        ): AlertDialog.Builder {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.jp_bravovel_aupay_wallet_dialog_title)
            builder.setMessage(R.string.jp_bravovel_aupay_wallet_dialog_message)

            if (onClickListener != null) {
                builder.setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok, onClickListener)
            } else {
                builder.setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok) { _, _ ->
                    // スキームで起動できなければWebViewで開く
                    if (SchemeHelper.startActivityForScheme(activity, scheme)) {
                        (activity as? WebViewActivity)?.finish()
                    } else {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.data = Uri.parse(lp)
                        activity.startActivity(intent)
                    }
                }
            }
            builder.setNegativeButton(
                R.string.jp_bravovel_aupay_wallet_dialog_close,
                onClickListener
            )

            return builder
        }
    }
}
