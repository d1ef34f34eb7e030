/*
 * Hosts the payment code screen: it puts an AuPayFragment into the container and runs an overlay
 * WebView that plays a lottery ("gacha") animation over it. showAnimationWebView loads the page
 * and starts a text loading indicator. The WebView client's onEvent then reacts to the URLs the
 * page raises. A display scheme swaps the indicator for the WebView. A close scheme hides the
 * WebView and asks the fragment to clear its paid-during-gacha flag and refresh the one-time code.
 * Load errors, events while the WebView is hidden, and the 20-second timeout all open one shared
 * error dialog, whose button does the same reset. The binding is set in onCreate, so the public
 * methods must only be called after it.
 */
package jp.bravovel.aupay.ui.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityAuPayActivityBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isVisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.ScreenShotControlHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

/**
 * コード表示画面
 */
class AuPayActivity : BaseActivity() {

    /** バインディングクラス */
    private lateinit var binding: JpBravovelAupayActivityAuPayActivityBinding

    /** アニメーション用webviewのclient */
    private var animationWebViewClient: DefaultWebViewClient? = null

    /** ガチャ中のエラーダイアログ */
    var gachaErrorDialog: AlertDialog? = null

    /** コード読み取り結果用コード */
    enum class PayResultCode(val id: Int) {
        /** コード読み取り済みでログイン済み */
        COMPLETE_LOGED_IN(0),
        /** 決済完了 */
        COMPLETE_PAY(0),
        /** コード読み取りへ移動 */
        REQUEST_READ_CODE(1),
        /** 決済失敗 */
        FAILED_PAY(-1),
        /** コード取得失敗 */
        FAILED_GET_CODE(-2),
        /** コード読み取り失敗 */
        FAILED_READ_CODE(-3)
    }

    /**
     * 紐づくフラグメントを取得する
     *
     * @return フラグメント
     */
    private val linkedFragmentOrNull: AuPayFragment?
        get() {
            // Looked up by TAG, which is the tag used in onResume; any other fragment type, or one
            // not yet added, gives null, so callers use safe calls and skip the fragment step.
            val fragment = supportFragmentManager.findFragmentByTag(TAG)
            return if (fragment is AuPayFragment && fragment.isAdded) fragment else null
        }

    /**
     * インフォメーションアイコンにクリックリスナーを設定する
     */
    private fun setOnInformationIconClickListener() {
        binding.containerTab.toolbar.setOnInformationIconClickListener(object : PayToolBar.OnInformationIconClickListener {
            override fun onClick() {
                // Taps that UiEventHelper reports as a fast repeat return early, so the
                // notification page is not opened twice.
                if (UiEventHelper.isFastDoubleClick()) {
                    // 連打防止
                    return
                }
                // お知らせページを表示
                val url = getString(R.string.jp_bravovel_aupay_au_pay_notification_url)
                // The id is saved before showNotificationBadgeIfNeed, so the badge refresh and the
                // re-set listener run after the store.
                NotificationInfoComponent().saveNotificationId()
                showNotificationBadgeIfNeed()
                // MPMの再読み込み状態を更新
                val auPayFragment = linkedFragmentOrNull
                // When no fragment is attached, the pay code type passed here is null.
                HomeComponent().updateMpmReloadableStateIfNeeded(
                    auPayFragment?.selectedPayCdType,
                    false
                )

                startActivity(WebViewActivity.createIntent(applicationContext, url))
            }
        })
    }

    /**
     * Pay共通Toolbar設定.
     */
    private fun setPayToolBar() {
        // 左アイコン表示を有効化
        binding.containerTab.toolbar.setDisplayLeftItemEnabled(true)

        // 中央表示はタイトル文字のみ表示
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)

        // タイトル文字
        binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_qr_title))

        // インフォメーションアイコン設定
        binding.containerTab.toolbar.setInformationIcon()
        // The listener is set after setInformationIcon; showLoadingNotificationIcon later removes
        // it and showNotificationBadgeIfNeed restores it.
        setOnInformationIconClickListener()

        // 右アイコン設定
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        // 閉じるボタンのクリックリスナー設定
        binding.containerTab.toolbar.setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                // Finishing leads to onDestroy, which clears the payment info and scheme cache.
                finish()
            }
        })
    }

    /**
     * webviewのclientを設定する
     */
    private fun setWebViewClient() {
        // The same client instance is kept in animationWebViewClient and used by
        // showAnimationWebView to load pages.
        animationWebViewClient = DefaultWebViewClient(
            binding.animationWebview,
            object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    Timber.d("onPageStarted url=$url")
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    Timber.d("onPageFinished url=$url")
                }

                // A load error hides both the loading area and the WebView before the dialog
                // opens, so the code screen stays visible behind it.
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String, url: String) {
                    Timber.d("onReceivedError url=$url")
                    binding.apply {
                        gachaLoadingArea.gone()
                        animationWebview.gone()
                    }
                    showGachaErrorDialog()
                }

                // Only a null URL returns false; every other path returns true.
                override fun onEvent(view: WebView?, url: String?): Boolean {
                    Timber.d("onEvent url=$url")

                    if (url == null) {
                        return false
                    }

                    when {
                        // Branch order matters: the close and display schemes are checked before
                        // the visibility test, because the display scheme arrives while the
                        // WebView is still hidden behind the loading area.
                        url.contains(SchemeType.CLOSE_OVERLAY_WEBVIEW.schemeUrl) -> {
                            binding.animationWebview.apply {
                                gone()
                                // Loading a blank page replaces the animation, so its old content
                                // is not shown the next time the view is made visible.
                                loadUrl("about:blank")
                            }
                            // Without an attached fragment, the overlay is still closed and the
                            // event is still treated as handled.
                            val fragment = linkedFragmentOrNull ?: return true
                            fragment.clearIsPaidDuringGacha()
                            fragment.updateOnetimeCode()
                            return true
                        }

                        url.contains(SchemeType.DISPLAY_OVERLAY_WEBVIEW.schemeUrl) -> {
                            binding.apply {
                                gachaLoadingArea.gone()
                                animationWebview.visible()
                            }
                            return true
                        }

                        // アニメーション用webviewが非表示の場合はエラー表示
                        !binding.animationWebview.isVisible -> {
                            binding.gachaLoadingArea.gone()
                            showGachaErrorDialog()
                            return true
                        }

                        // ブラックリストのURLはスキームで起動
                        BlackListHelper.isBlackListUrl(url) -> {
                            // Blacklisted URLs are checked before the app-scheme test, so they go
                            // to SchemeHelper even if they also match the app scheme.
                            SchemeHelper.startActivityForScheme(this@AuPayActivity, url)
                            return true
                        }

                        // アプリスキーム以外はWEBに遷移
                        !SchemeHelper.isAuPayAppScheme(url) -> {
                            this@AuPayActivity.startActivity(
                                WebViewActivity.createIntent(this@AuPayActivity, url)
                            )
                            return true
                        }

                        else -> {
                            // Only app-scheme URLs reach this branch; the fragment shows its
                            // transition dialog, and the method falls through to return true.
                            linkedFragmentOrNull?.showTransitionAuPayAppDialogDuringGacha(url)
                        }
                    }

                    return true
                }
            }
        )
    }

    /**
     * ガチャエラーダイアログ表示
     */
    private fun showGachaErrorDialog() {
        // Any dialog that is already showing is dismissed first, so repeated errors or a timeout
        // after an error leave one dialog on screen.
        gachaErrorDialog?.dismiss()
        gachaErrorDialog = AlertDialog.Builder(this)
            .setMessage(R.string.jp_bravovel_aupay_gacha_error_dialog_message)
            .setPositiveButton(
                R.string.jp_bravovel_aupay_wallet_gacha_error_dialog_close
            ) { di, _ ->
                di.dismiss()
                // The dialog button is the only way out, since cancel and outside touch are off;
                // it hides the WebView and resets the fragment the same way the close scheme does.
                binding.animationWebview.gone()
                linkedFragmentOrNull?.apply {
                    clearIsPaidDuringGacha()
                    updateOnetimeCode()
                }
            }
            .setCancelable(false)
            .create()

        gachaErrorDialog?.setCanceledOnTouchOutside(false)
        gachaErrorDialog?.show()
    }

    /**
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jp_bravovel_aupay_activity_au_pay_activity)
        // バインデング設定
        binding = DataBindingUtil.setContentView(this, R.layout.jp_bravovel_aupay_activity_au_pay_activity)
        // Toolbar設定
        setPayToolBar()
        // webviewのclientを設定
        setWebViewClient()
    }

    /**
     * onDestroy.
     */
    override fun onDestroy() {
        // Payment info and the scheme cache are cleared on every destroy, including a
        // configuration change, and the dialog is dismissed so it does not outlive the window.
        super.onDestroy()
        Timber.d("AuPayActivity onDestroy")
        // 決済情報削除
        HomeComponent().clearPaymentInfo()
        // キャッシュクリア
        SchemePaymentInfoCacheHelper.clear()
        // ガチャエラーダイアログを閉じる
        gachaErrorDialog?.dismiss()
    }

    /**
     * onPause.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("AuPayActivity onPause")
        // The screenshot block stays while the screen is not in front, so the recents thumbnail
        // does not show the payment code.
        ScreenShotControlHelper.screenShotControl(this, true)
    }

    /**
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("AuPayActivity onResume")
        ScreenShotControlHelper.screenShotControl(this, true)

        val fragmentManager = supportFragmentManager
        // The fragment is added only when the container is empty, so a fragment that the
        // FragmentManager restored after recreation is not duplicated.
        if (fragmentManager.findFragmentById(R.id.container) == null) {
            fragmentManager.beginTransaction()
                .run {
                    replace(R.id.container, AuPayFragment(), TAG)
                    setReorderingAllowed(true)
                    // commitNow runs the transaction synchronously, so linkedFragmentOrNull can
                    // find the fragment as soon as onResume returns.
                    commitNow()
                }
        }
    }

    /**
     * webviewでアニメーション表示を行う
     *
     * @param url 表示するURL
     */
    fun showAnimationWebView(url: String) {
        binding.animationWebview.apply {
            // A transparent background lets parts of the page without a background show the code
            // screen underneath.
            setBackgroundColor(Color.TRANSPARENT)
            // If there is no client, or load yields null, the method returns before the zoom
            // settings are applied and the loading indicator is started.
            animationWebViewClient?.load(url) ?: return

            settings.apply {
                builtInZoomControls = false
                displayZoomControls = false
                setSupportZoom(false)
            }
            isLongClickable = true
            // Returning true consumes long presses, so the WebView's default long-press handling
            // does not run on the animation.
            setOnLongClickListener { true }
        }

        showGachaLoading()
    }

    /**
     * Ticks of the loading animation since the last showGachaLoading call; it drives both the text
     * frame and the timeout.
     */
    private var animationCount: Int = 0

    /**
     * ガチャローディングを表示する
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showGachaLoading() {
        // アニメーションを設定
        animationCount = 0
        binding.gachaLoadingArea.visible()
        // Returning true consumes every touch on the loading area, so the screen below cannot be
        // tapped while the lottery runs.
        binding.gachaLoadingArea.setOnTouchListener { _, _ -> true }
        binding.gachaLoadingText.text = ANIMATION_TEXT_ARRAY[animationCount]
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                // Stops the loop without rescheduling once the activity is finishing or destroyed.
                if (isFinishing || isDestroyed) {
                    return
                }
                // Hiding the loading area (display scheme, load error) ends the loop, because
                // nothing is posted again.
                if (binding.gachaLoadingArea.isVisible) {
                    // The text cycles through the four frames by modulo: count 5 gives index 1,
                    // "抽選中.".
                    binding.gachaLoadingText.text = ANIMATION_TEXT_ARRAY[++animationCount % ANIMATION_TEXT_ARRAY.size]
                    // With 300 ms ticks, 66 × 300 = 19,800 is still below 20,000, and 67 × 300 =
                    // 20,100 triggers the timeout about 20.1 s after loading starts.
                    if (animationCount * ANIMATION_INTERVAL >= GACHA_TIMEOUT) {
                        // On timeout, stopLoading halts the page so a late display scheme cannot
                        // show the WebView behind the error dialog.
                        binding.animationWebview.stopLoading()
                        binding.gachaLoadingArea.gone()
                        showGachaErrorDialog()
                        return
                    }
                    mainHandler.postDelayed(this, ANIMATION_INTERVAL)
                }
            }
        }, ANIMATION_INTERVAL)
    }

    /**
     * clickリスナーを外し、読込中アイコンを表示する
     */
    fun showLoadingNotificationIcon() {
        // Clearing the listener makes taps on the icon do nothing while the loading icon is shown.
        binding.containerTab.toolbar.setOnInformationIconClickListener(null)
        binding.containerTab.toolbar.setShowNotificationIcon()
    }

    /**
     * clickリスナーを付与し、必要なら通知バッジを表示する
     */
    fun showNotificationBadgeIfNeed() {
        setOnInformationIconClickListener()
        binding.containerTab.toolbar.setShowNotificationBadgeIfNeed()
    }

    /**
     * TAG ties onResume's fragment transaction to linkedFragmentOrNull; ANIMATION_INTERVAL and
     * GACHA_TIMEOUT are in milliseconds.
     */
    companion object {

        // 各種画面表示処理を行うFragmentのTag名
        private const val TAG = "auPayFragment"

        /** アニメーションの切替感覚 */
        private const val ANIMATION_INTERVAL = 300L

        /** ガチャタイムアウト */
        private const val GACHA_TIMEOUT = 20_000L

        /** アニメーションテキスト */
        private val ANIMATION_TEXT_ARRAY = arrayOf(
            "抽選中",
            "抽選中.",
            "抽選中..",
            "抽選中..."
        )
    }
}
