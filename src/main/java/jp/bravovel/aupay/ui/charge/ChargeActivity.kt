/*
 * Shows the charge screen as a WebView page and routes its link events through the view model to
 * ATM charge flows, POSA capture, external browser links, in-app WebView screens and error or
 * progress overlays. onCreate copies any saved display conditions back into
 * AuPayInfoInquiryComponent, sets up the toolbar, observers and WebView client, and onResume then
 * either sends the user condition to a page that is already loaded or calls viewModel.start().
 * When startLoadingUrlEvent fires, the code checks the network and loads the charge URL. URLs the
 * page opens go through onEvent, which answers a user-condition request with a JavaScript call or
 * hands the nested URL to viewModel.handleUrl; that nested URL is kept in targetUrl so a retry
 * after token refresh can reopen it. onSaveInstanceState writes the same seven component values
 * into the bundle that onCreate reads back.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.ChargeViewConditionsInfo
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityChargeBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.ChargeTransHelper
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.NetworkHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeType
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * チャージ画面
 */
class ChargeActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any observer or WebView callback can touch the views.
     */
    private lateinit var binding: JpBravovelAupayActivityChargeBinding
    private val viewModel: OtherChargeViewModel by viewModel()
    /**
     * Created in setWebViewClient during onCreate; displayChargeView, setUserCondition and
     * onDestroy all use it, so none of them may run before onCreate has finished.
     */
    private lateinit var chargeWebViewClient: DefaultWebViewClient
    /**
     * 画面表示用の条件情報
     */
    private var viewInfo = ChargeViewConditionsInfo()

    /**
     * 遷移先 URL
     */
    var targetUrl: String? = null

    /**
     * チャージ画面表示
     */
    private fun displayChargeView() {
        // Loads the charge page URL from a string resource through the wrapped WebView.
        Timber.d("displayChargeView()")
        val browseUrl = getString(R.string.jp_bravovel_aupay_other_charge)
        Timber.d("browseUrl = $browseUrl")
        chargeWebViewClient.load(browseUrl)
    }

    /**
     * 進捗ダイアログを非表示にする
     */
    private fun goneProgressDialog() {
        Timber.d("goneProgressDialog()")
        // Also clears the clickable flags that retryLoading sets on this overlay while it blocks
        // touches.
        binding.includeProgress.progressLayout.gone()
        binding.includeProgress.progressLayout.isClickable = false
        binding.includeProgress.progressLayout.isLongClickable = false
    }

    /**
     * エラー画面表示に変更する
     */
    private fun onChangeDisplayError() {
        Timber.d("onChangeDisplayError()")
        // Shows the error overlay but leaves the WebView visible; a tap restarts through
        // retryLoading and viewModel.start() rather than reloading the page directly.
        binding.includeErrorWebview.internetErrorWebviewLayout.visible()
        binding.includeErrorWebview.internetErrorWebviewLayout.setOnClickListener {
            retryLoading(it)
        }
    }

    /**
     * 強制ログアウトイベント登録
     */
    private fun registerForceLogoutEvent() {
        // When a forced logout is needed, the logout dialog is shown, and dismissing it marks the
        // home screen as reloadable; if createLogoutDialog returns null, nothing is shown.
        viewModel.isNeedForceLogoutEvent.observe(this, "isNeedForceLogoutEvent") { isNeeded ->
            Timber.d("isNeedForceLogoutEvent $isNeeded")
            if (isNeeded) {
                val dialog = LogoutHelper.createLogoutDialog(this)
                dialog?.setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }
                dialog?.show()
            }
        }
    }

    /**
     * The event carries the API type whose token needs refreshing; the retry state is updated
     * first, so shouldLogout judges it with this event counted, and then either a logout dialog is
     * shown or a retry handler is set up.
     */
    private fun registerIsNeedRefreshVtktEvent() {
        viewModel.isNeedRefreshVtktEvent.observe(this, "isNeedRefreshVtktEvent") {
            Timber.d("isNeedRefreshVtktEvent $it")
            RetryHelper.updateRetryState(it)
            if (RetryHelper.shouldLogout(it)) {
                val dialog = LogoutHelper.createLogoutDialog(this)
                dialog?.show()
            } else {
                // リトライする処理を設定
                setRetryObject(it)
            }
        }
    }

    /**
     * ChargeActivityクラスのイベント登録を行う
     */
    private fun registerObserver() {
        // Called once from onCreate, so every handler is registered before onResume calls
        // viewModel.start().
        registerSetProgressIndicatorEvent()
        registerLoadingEvent()
        registerOnClickSmartLoanEvent()
        registerOnClickAuPayCardEvent()
        registerOnClickLawsonBankEvent()
        registerOnClickSevenBankEvent()
        registerOnClickPosaCardEvent()
        registerOnClickOtherEvent()
        registerTransitionBrowserLinkEvent()
        registerStartWebViewActivityEvent()
        registerSetLayoutOnReceivedErrorEvent()
        registerForceLogoutEvent()
        registerIsNeedRefreshVtktEvent()
    }

    /**
     * au PAYカード押下イベント登録
     */
    private fun registerOnClickAuPayCardEvent() {
        Timber.d("registerOnClickAuPayCardEvent()")
        // The URL from the event is passed back to the view model; the same method is used again
        // by the TOP retry in setRetryObject.
        viewModel.onClickAuPayCardEvent.observe(this, "onClickAuPayCardEvent") { url ->
            // au PAYカードのリンクを開く
            viewModel.openAuPayCardLink(url)
        }
    }

    /**
     * ローソン銀行ATMトランザクションを実行するイベント登録
     */
    private fun registerOnClickLawsonBankEvent() {
        Timber.d("registerOnClickLawsonBankEvent()")
        // The Lawson and Seven Bank handlers differ only in the ChargeBankType value passed with
        // the URL.
        viewModel.onClickLawsonBankEvent.observe(this, "onClickLawsonBankEvent") { url ->
            // urlに設定された値でatmTransition実行
            ChargeTransHelper.transitionAtmCharge(this, ChargeBankType.LAWSON.type, url)
        }
    }

    /**
     * その他の支払い
     */
    private fun registerOnClickOtherEvent() {
        Timber.d("registerOnClickOtherEvent()")
        viewModel.onClickOtherEvent.observe(this, "onClickOtherEvent") { url ->
            // その他支払い
            viewModel.openOtherLink(url)
        }
    }

    /**
     * POSAカード取込画面へ遷移するイベント登録
     */
    private fun registerOnClickPosaCardEvent() {
        Timber.d("registerOnClickPosaCardEvent()")
        viewModel.onClickPosaCardEvent.observe(this, "onClickPosaCardEvent") {
            ChargeTransHelper.movePosaCapture(this)
        }
    }

    /**
     * セブン銀行ATMトランザクションを実行するイベント登録
     */
    private fun registerOnClickSevenBankEvent() {
        Timber.d("registerOnClickSevenBankEvent()")
        viewModel.onClickSevenBankEvent.observe(this, "onClickSevenBankEvent") { url ->
            // urlに設定された値でatmTransition実行
            ChargeTransHelper.transitionAtmCharge(this, ChargeBankType.SEVEN.type, url)
        }
    }

    /**
     * スマートローン押下イベント登録
     */
    private fun registerOnClickSmartLoanEvent() {
        Timber.d("registerOnClickSmartLoanEvent()")
        viewModel.onClickSmartLoanEvent.observe(this, "onClickSmartLoanEvent") { url ->
            // スマートローンのリンクを開く
            viewModel.openSmartLoanLink(url)
        }
    }

    /**
     * WebViewのエラーイベント登録
     */
    private fun registerSetLayoutOnReceivedErrorEvent() {
        Timber.d("registerSetLayoutOnReceivedErrorEvent()")
        // The full error state hides the progress overlay and the WebView and shows a clickable
        // error overlay; a tap calls retryChargeView, which reloads the page directly without
        // calling viewModel.start().
        viewModel.setLayoutOnReceivedErrorEvent.observe(this, "setLayoutOnReceivedErrorEvent") {
            Timber.d("ChargeActivity - ERROR")
            // 進捗ダイアログを非表示にする
            goneProgressDialog()
            binding.includeErrorWebview.internetErrorWebviewLayout.visible()
            binding.chargeView.gone()
            // エラー画面をクリック可能に変更する
            binding.includeErrorWebview.internetErrorWebviewLayout.apply {
                isClickable = true
                setOnClickListener {
                    retryChargeView(it)
                }
            }
        }
    }

    /**
     * プログレスインジケータイベント登録
     */
    private fun registerSetProgressIndicatorEvent() {
        Timber.d("registerSetProgressIndicatorEvent()")
        viewModel.setProgressIndicatorEvent.observe(this, "setProgressIndicatorEvent") { isNeeded ->
            // プログレスダイアログ表示更新
            val isViewedProgress = isNeeded
            // The Boolean from the event sets whether the progress overlay is visible.
            binding.includeProgress.progressLayout.visible(isViewedProgress)
        }
    }

    /**
     * WebViewローディング登録
     */
    private fun registerLoadingEvent() {
        Timber.d("registerLoadingEvent()")
        viewModel.startLoadingUrlEvent.observe(this, "startLoadingUrlEvent") {
            startLoadingUrl()
        }
    }

    /**
     * ブラウザ起動
     */
    private fun registerTransitionBrowserLinkEvent() {
        Timber.d("registerTransitionBrowserLinkEvent()")
        // Opens the link in an external app through an ACTION_VIEW intent.
        viewModel.transitionBrowserLinkEvent.observe(this, "transitionBrowserLinkEvent") { linkUrl ->
            // urlに設定された値でblowseTransition実行
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(linkUrl)
                )
            )
        }
    }

    /**
     * WebView画面起動イベント登録
     */
    private fun registerStartWebViewActivityEvent() {
        Timber.d("registerStartWebViewActivityEvent()")
        // Opens the in-app WebView screen for the URL, building the intent with the application
        // context.
        viewModel.startWebViewActivityEvent.observe(this, "startWebViewActivityEvent") { url ->
            // WebView画面を起動
            startActivity(
                applicationContext?.let {
                    WebViewActivity.createIntent(
                        it,
                        url
                    )
                }
            )
        }
    }

    /**
     * アクションバー設定
     */
    private fun setPayToolBar() {
        Timber.d("setPayToolBar()")
        binding.containerTab.toolbar.apply {
            setDisplayLeftItemEnabled(true)
            setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
            setTitleText(getString(R.string.jp_bravovel_aupay_charge_action_bar_title))
            setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
            // The close icon finishes the activity, just as the back callback does.
            setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener {
                override fun onClick() {
                    finish()
                }
            })
        }
    }

    /**
     * APIリトライの設定
     */
    private fun setRetryObject(type: RetryHelper.APIType) {
        // The handler runs after the VTKT re-acquisition finishes. An empty token leads to a
        // logout dialog; otherwise the shared token logic runs and the call for this API type is
        // made again with the latest targetUrl. TOP reopens the au PAY card link, SMART_LOAN
        // reopens the smart loan link, and any other type gets no further call.
        RetryHelper.setRetryObject(object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                if (refreshedToken.isEmpty()) {
                    val dialog = LogoutHelper.createLogoutDialog(this@ChargeActivity)
                    dialog?.show()
                } else {
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)

                    // リトライ処理
                    when (type) {
                        RetryHelper.APIType.TOP -> {
                            targetUrl?.let { viewModel.openAuPayCardLink(it) }
                        }
                        RetryHelper.APIType.SMART_LOAN -> {
                            targetUrl?.let { viewModel.openSmartLoanLink(it) }
                        }
                        else -> {}
                    }
                }
            }
        })
        // Started after the handler is registered, so the handler is already in place when a
        // refreshed token comes back.
        LOLaHelper.reacquisitionOfVTKT(this)
    }

    /**
     * 画面ズームやロングタップ無効
     */
    private fun setScreenControl() {
        Timber.d("setScreenControl()")

        with(binding.chargeView) {

            settings?.apply {
                // ダブルタップで拡大縮小を無効に
                builtInZoomControls = false
                // 拡大縮小ボタンを非表示に
                displayZoomControls = false
                setSupportZoom(false)
            }

            // The listener returns true, which consumes every long press, so the WebView's default
            // long-press handling never runs.
            isLongClickable = true
            setOnLongClickListener {
                true
            }
        }
    }

    /**
     * ChargeActivityクラスのWebViewクライアント設定を行う
     */
    private fun setWebViewClient() {
        Timber.d("setWebViewClient()")

        // onEvent returns whether the URL was handled here; it starts false and only a
        // user-condition scheme match or a true result from handleUrl sets it.
        val wvc = object : WebViewClient() {
            override fun onEvent(
                view: WebView?,
                url: String?
            ): Boolean {
                var isConsumed = false
                if (url != null) {
                    // A page request with the user-condition scheme is answered by sending the
                    // current conditions back as a JavaScript call.
                    if (url.startsWith(SchemeType.SET_USER_CONDITION.schemeUrl)) {
                        setUserCondition()
                        isConsumed = true
                    } else {
                        // URL に含まれるネストされたURLを取得
                        targetUrl = GetParameterHelper.scrapeNestUrl(url)
                        Timber.d("ChargeActivity onEvent url = $url targetUrl=$targetUrl")
                        targetUrl?.let {
                            // urlと、urlから取得した値を引数に渡す
                            isConsumed = viewModel.handleUrl(url, it)
                        }
                    }
                }
                return isConsumed
            }

            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                Timber.d("onPageFinished url=$url")
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                Timber.d("onPageStarted url=$url")
            }

            // Load errors show the lighter error overlay through onChangeDisplayError, not the
            // full error state handled by setLayoutOnReceivedErrorEvent.
            override fun onReceivedError(
                view: WebView?, errorCode: Int,
                description: String, url: String
            ) {
                onChangeDisplayError()
            }
        }

        // Wraps the binding's WebView together with the callbacks above; all later loads and
        // JavaScript calls go through this object.
        chargeWebViewClient = DefaultWebViewClient(
            binding.chargeView, wvc
        )
    }

    /**
     * ローディングURL起動
     */
    private fun startLoadingUrl() {
        // ネットワークに接続されているかチェック
        if (NetworkHelper.isConnected(applicationContext).not()
        ) {
            // エラー画面に切り替え
            onChangeDisplayError()
            // Offline, the page is not loaded and the error overlay is shown instead; tapping it
            // retries through retryLoading.
            return
        }
        // チャージ画面を表示
        displayChargeView()
        // 画面ズーム無効
        setScreenControl()
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")

        // Non-null only when the activity is recreated; the conditions are read back under the
        // same key that onSaveInstanceState writes.
        val savedInfo = savedInstanceState?.run {
            Timber.d("onCreate savedInstanceState is not null")
            getSerialize(CHARGE_VIEW_CONDITIONS_INFO, ChargeViewConditionsInfo::class.java)
        }

        savedInfo?.also {
            Timber.d(
                "saveCreditCardContractStatus ${it.creditCardContractStatus} " +
                    "saveBookBalance ${it.jibunBankBalance} " +
                    "saveJbankStatus ${it.jibunBankStatus} " +
                    "saveDisplayCashBalance ${it.payoutableBalance} " +
                    "saveConvertedYenAmount ${it.pointBalance} " +
                    "savePontaLink ${it.pontaLink} " +
                    "saveChargeUserType ${it.userType}"
            )
            // Writes the restored values back into the component store, so setUserCondition and
            // the next onSaveInstanceState read the same values after recreation.
            AuPayInfoInquiryComponent().saveCreditCardContractStatus(it.creditCardContractStatus)
            AuPayInfoInquiryComponent().saveBookBalance(it.jibunBankBalance)
            AuPayInfoInquiryComponent().saveJbankStatus(it.jibunBankStatus)
            AuPayInfoInquiryComponent().saveDisplayCashBalance(it.payoutableBalance)
            AuPayInfoInquiryComponent().saveConvertedYenAmount(it.pointBalance)
            AuPayInfoInquiryComponent().savePontaLink(it.pontaLink)
            AuPayInfoInquiryComponent().saveChargeUserType(it.userType)
        }

        // Inflated after the restore; the toolbar, observers and WebView client set up below all
        // depend on the binding.
        binding = JpBravovelAupayActivityChargeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setPayToolBar()
        registerObserver()
        setWebViewClient()
        HomeComponent().clearPayCode()

        // 戻るボタンタップ
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("onBackPressed()")
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
        // runCatching swallows any exception from destroy, including the uninitialized-property
        // error if chargeWebViewClient was never assigned.
        runCatching {
            chargeWebViewClient.destroy(this@ChargeActivity)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause()")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")

        // A non-empty originalUrl means the page has already loaded, so only the conditions are
        // sent again; a null or empty value sends control through viewModel.start() and the
        // loading event.
        if (binding.chargeView.originalUrl.isNotNullOrEmpty()) {
            // WebViewの初期化が済んでいるので、状態を復元
            setUserCondition()
        } else {
            // WebViewが破棄されている場合にはOriginalUrlがnullになる
            viewModel.start()
        }

        HomeComponent().saveIsDisplayedChargeOnSession(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState()")
        // Mirrors the restore in onCreate: the same seven values are read from the component and
        // stored under CHARGE_VIEW_CONDITIONS_INFO.
        val saveInfo =
            ChargeViewConditionsInfo(
                creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus(),
                jibunBankBalance = AuPayInfoInquiryComponent().loadBookBalance(),
                jibunBankStatus = AuPayInfoInquiryComponent().loadJbankStatus(),
                payoutableBalance = AuPayInfoInquiryComponent().loadDisplayCashBalance(),
                pointBalance = AuPayInfoInquiryComponent().loadConvertedYenAmount(),
                pontaLink = AuPayInfoInquiryComponent().loadPontaLink(),
                userType = AuPayInfoInquiryComponent().loadChargeUserType()
            )
        saveInfo.also {
            outState.putSerializable(CHARGE_VIEW_CONDITIONS_INFO, it)
        }
    }

    /**
     * ユーザ状態を設定する
     * 各種情報問い合わせより取得した情報を JSON 形式の文字列に変換する
     * WebView に JSON 形式の文字列を setUserCondition(jsonString)の形式で渡し
     * WebView からコールバックにて行動を促すパラメーターを得る
     * 得られるパラメーターによって行動を分岐する
     */
    fun setUserCondition() {
        Timber.d("setUserCondition()")
        // Hides the progress overlay before the conditions are sent to the page.
        goneProgressDialog()

        // 各種情報の取得結果を viewInfo に設定
        viewInfo.setParameterFromAuPayInfo()
        // JSON 形式の文字列に変換
        val jsonString = viewInfo.toJson() ?: "-1"
        val start = "setUserCondition("
        val end = ");"

        Timber.d("view_json=$jsonString")
        chargeWebViewClient.loadJavaScript(
            "javascript:$start$jsonString$end"
        )
    }

    companion object {
        const val CHARGE_VIEW_CONDITIONS_INFO = "chargeViewConditionsInfo"

        /**
         * インテントを生成する
         *
         * @param context コンテキスト
         * @return インテント
         */
        fun createIntent(
            context: Context
        ): Intent =
            Intent(context, ChargeActivity::class.java).apply {
                // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP reuses an
                // existing instance by finishing the activities above it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        /**
         * 再接続ボタン処理
         *
         */
        private fun ChargeActivity.retryChargeView(view: View) {
            // Hides the tapped error overlay, shows the WebView again and reloads the charge URL
            // directly, with no network check; zoom and long-press settings are applied again
            // after loading, as in startLoadingUrl.
            view.gone()
            binding.chargeView.visible()
            displayChargeView()
            setScreenControl()
        }

        /**
         * リロードボタン処理
         *
         */
        private fun ChargeActivity.retryLoading(view: View) {
            // Swaps the error overlay for a clickable progress overlay that takes touches while
            // loading, then restarts through viewModel.start(), the same entry point onResume
            // uses.
            binding.includeErrorWebview.internetErrorWebviewLayout.gone()
            binding.includeProgress.progressLayout.apply {
                visible()
                isClickable = true
                isLongClickable = true
            }
            viewModel.start()
        }
    }
}
