package com.lanretix.pass.launcher.activity

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.arch.core.util.Function
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.MiniappUtil
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.PauseHandler
import com.lanretix.pass.launcher.common.UrlUtility
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.miniapp.MiniAppRedirectRepository
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.LoginSettingsRepository
import com.lanretix.smartpass.repository.NetworkRepository
import com.lanretix.smartpass.ui.coupon.TabCouponDetailFragment
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeFragment
import com.lanretix.smartpass.ui.news.TabNewsListFragment
import com.lanretix.smartpass.ui.qrcode.QrCodePermitFragment
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A base fragment class containing utility methods for tab fragments.
 */
@AndroidEntryPoint
abstract class TabBaseFragment : Hilt_TabBaseFragment() {

    /**
     * Returns the tab name.
     *
     * @return the tab name
     */
    abstract val tabName: String?

    /**
     * A pause handler that forwards messages to the owning fragment.
     */
    class BasePauseHandler : PauseHandler() {

        /**
         * The TabBaseFragment instance that receives the messages.
         */
        var owner: TabBaseFragment? = null

        /**
         * Forwards the message to [TabBaseFragment.handleMessage].
         *
         * @param msg the message
         */
        final override fun onMessage(msg: Message) {
            owner?.handleMessage(msg)
        }

        /**
         * Does nothing with the paused message.
         *
         * @param msg the paused message
         */
        override fun onPausedMessage(msg: Message) {}
    }

    var loginStatus: LoginStatus? = null

    var loginChanged = false

    @Inject lateinit var appPrefs: AppPreferences
    @Inject lateinit var jackComponent: JackComponent
    @Inject lateinit var launchAppManager: LaunchAppManager
    @Inject lateinit var musicManager: MusicManager
    @Inject lateinit var loginSettingsRepository: LoginSettingsRepository
    @Inject lateinit var featureManager: FeatureManager
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject open lateinit var networkRepository: NetworkRepository
    @Inject lateinit var miniAppRedirectHelper: MiniAppRedirectHelper
    @Inject lateinit var miniAppRedirectRepository: MiniAppRedirectRepository
    @Inject lateinit var auPayManager: AuPayManager
    @Inject lateinit var couponComponent: CouponComponent

    val pauseHandler = BasePauseHandler()

    /**
     * Keyed by tab name. recordOsusumeLimit stores a map holding "Time" and "Limit" under
     * "TabOsusumeFragment".
     */
    val tabStates = HashMap<String, Any>()

    enum class ScreenId {
        TOP,
        WEBVIEW
    }

    companion object

    /**
     * Opens a URL.
     *
     * @param url the URL
     * @param allowInternalBrowser indicates if opening URL in internal browser is allowed or not
     * @param gaPageName the GA page name
     * @param isFromPush indicates if the request is from push notification or not
     * @param forcePassMode indicates if the URL is opened without login
     * @param redirectMode the mini-app redirection mode, `0` before the redirection
     * @param isMiniapp indicates if the URL is mini-app
     * @param isSearchCategoryResult true if this is search result mode with category
     * @param showLoginButton true if show login button instead of search
     * @param uriDirectload true if the URL is handed to an external app directly
     * @return `true` if the URL was handled by opening a screen
     */
    fun openUrl(
        url: String?,
        allowInternalBrowser: Boolean = true,
        gaPageName: String? = null,
        isFromPush: Boolean = false,
        forcePassMode: Boolean = false,
        redirectMode: Int = 0,
        isMiniapp: Boolean = false,
        isSearchCategoryResult: Boolean = false,
        showLoginButton: Boolean = false,
        uriDirectload: Boolean = false
    ): Boolean {
        // Null and empty URLs both show the invalid-URL dialog. It appears only when the parent is
        // a TabRootFragment whose arguments carry a non-empty "class_name". The result is false
        // either way.
        if (url == null || url.isEmpty()) {
            val msg = getString(R.string.dialog_message_invalid_url)
            val button = getString(R.string.dialog_button_ok)
            val parentFragment = parentFragment
            var dialogClassName: String? = null
            if (parentFragment is TabRootFragment) {
                val args = parentFragment.arguments
                if (args != null) dialogClassName = args.getString("class_name")
            }
            if (!dialogClassName.isNullOrEmpty()) {
                runWithActivity(AlertDialogConsumer(msg, button, dialogClassName!!))
            }
            return false
        }
        val uri = Uri.parse(url)
        // With uriDirectload, the link and smps-app checks are skipped. The converted URI goes
        // straight to an external activity. The result is false even when that activity starts,
        // and a missing handler is ignored.
        if(!uriDirectload){
            // Pass app and hdfm links are rewritten to the smps-app form and routed through
            // MainActivity. This returns false because no screen is pushed here.
            if (UrlUtility.isPassAppLink(uri) || UrlUtility.isHdfmLink(uri)) {
                openUri(UrlUtility.toSmpsAppUrl(url))
                return false
            }
            else {
                if(uri.scheme == "smps-app") {
                    openUri(uri)
                    return false
                }
            }
        }
        else{
            val directUri = UrlUtility.toSmpsAppUrl(url)
            try{
                startActivity(Intent(Intent.ACTION_VIEW, directUri))
            }
            catch (_: ActivityNotFoundException) {}
            return false
        }
        // ログインURL
        if (forcePassMode || !isNoLogin) {
            // No additional process
        } else if (loginSettingsRepository.isLoginSettingEnabled(url)) {
            // not logged-in and url is a login URL
            openMiniAppUrl(url)
            return false
        } else if (MiniappUtil.isMiniappViewUrl(url)) {
            // not logged-in and url is a mini-app URL
            openMiniAppUrl(url)
            return false
        }
        // MiniApp URL
        if (redirectMode == 0 && MiniappUtil.isMiniappViewUrl(url)) {
            appPrefs.ssoToken = url
            val miniapp = appPrefs.miniApp
            val narkRedirectUrl = miniapp?.redirectUrl
            val requestInfo = miniAppRedirectRepository.parseRequestInfo(
                url,
                narkRedirectUrl
            )
            if (requestInfo != null) {
                val handler = MiniAppRedirectHandler(
                    url,
                    this,
                    allowInternalBrowser,
                    gaPageName,
                    isFromPush,
                    forcePassMode,
                    showLoginButton
                )
                val errorConsumer = MiniAppRedirectErrorHandler(this)
                miniAppRedirectHelper.getMiniAppRedirect(
                    this,
                    requestInfo,
                    handler,
                    errorConsumer
                )
                // Returns true before the redirect completes. The result arrives later through the
                // handler, and failures go to errorConsumer.
                return true
            }
        }
        // The checks below run in a fixed order: an existing tab, premium music, premium video, au
        // PAY deep link, au PAY coupon, weekly coupon, then the web view. An earlier match wins.
        val activity = getMainActivity()
        if (activity != null && activity.openTabForUrl(url)) {
            return true
        }
        // Music and video URLs are recognised only for premium users. Otherwise they fall through
        // and can end up in the web view.
        if (AppRepository.isPremium()) {
            // Music
            val playlistId = musicManager.findPlaylistId(url)
            if (!playlistId.isNullOrEmpty()) {
                callWithActivity(
                    MainActivityUrlCallback(playlistId, 0)
                )
                return true
            }
            // Video
            val args = VideoManager.parseLaunchArgs(url)
            if (args != null) {
                if(featureManager.isEnabled(FeatureFlag.ComposeVideoDetail)) {
                    val videoDestinationFragment = TabVideoDetailFragment.newInstance(args)
                    pushFragment(videoDestinationFragment)
                } else {
                    val videoDestinationFragment = TabVideoFragmentOld.newInstance(args)
                    pushFragment(videoDestinationFragment)
                }
                return true
            }
        }

        // AuPay

        val deeplinkTarget = auPayManager.resolveDeepLink(url)
        if (!deeplinkTarget.isNullOrEmpty()) {
            val context = requireContext()
            val intent = AuPayActivity.newLinkIntent(context, url, deeplinkTarget)
            startActivity(intent)
            return true
        }

        // au PAY coupon content is checked before weekly content, so a URL matching both opens as
        // au PAY.
        couponComponent.findAuPayContentByUrl(url)?.let { content ->
            val newFragment = TabCouponDetailFragment.newInstanceForAuPay(content)
            pushFragment(newFragment)
            return true
        }

        couponComponent.findWeeklyContentByUrl(url)?.let { content ->
            val newFragment = TabCouponDetailFragment.newInstanceForWeekly(content)
            pushFragment(newFragment)
            return true
        }

        // Avoid too many indent levels by inverting the condition.
        if (!checkNetworkOrShowError()) {
            return false
        }
        // 1st click or non mini app or failed to get the requestInfo
        val webViewFragment: WebViewFragment = WebViewFragment()
        val args = Bundle()
        args.putString("extra_url", url)
        args.putString("ga_page_name", gaPageName)
        args.putBoolean("is_from_push", isFromPush)
        // The search button is always hidden for web views opened here.
        args.putBoolean(
            "hide_search_button",
            true
        )
        args.putBoolean(
            "force_no_login",
            forcePassMode
        )
        args.putBoolean(
            "is_miniapp",
            isMiniapp
        )
        args.putBoolean(
            "earch_category_result",
            isSearchCategoryResult
        )
        args.putBoolean(
            "show_login_button",
            showLoginButton
        )
        webViewFragment.arguments = args
        pushFragment(webViewFragment)
        return true
    }


    /**
     * Gets the MainActivity object.
     *
     * @return the MainActivity object
     */
    fun getMainActivity(): MainActivity? {
        // This is null when the fragment is detached or hosted by a different activity. Every
        // activity-routed helper then does nothing.
        return activity as? MainActivity
    }

    /**
     * Returns `true` if the activity was launched from a push notification.
     *
     * @return `true` if launched from a push notification
     */
    fun isFromPush(): Boolean {
        return callWithActivity(Function<MainActivity, Any?> { it.isPushIntent() }) as Boolean
    }

    /**
     * Returns `true` if the user is not logged in.
     *
     * @return `true` if the user is not logged in
     */
    val isNoLogin: Boolean
        get() = callWithActivity(Function<MainActivity, Any?> { it.isLoginRequired() }) as Boolean


    /** Dialog button status */
    enum class ButtonState {
        CLOSE_TO_PREVIOUS,
        CLOSE_ONLY
    }

    /**
     * Returns `true` if the device is connecting network, or returns `false` and
     * shows an error message.
     *
     * @return `true` if connecting network
     */
    fun checkNetworkOrShowError(): Boolean {
        // The state is fixed to CLOSE_ONLY, so the OK button gets a null listener and only closes
        // the dialog.
        val state = ButtonState.CLOSE_ONLY
        // Without an activity the device is treated as connected, so callers proceed.
        if (activity == null || networkRepository.isConnected()) return true

        val builder = AlertDialog.Builder(activity)
            .setIcon(R.drawable.icon)
            .setTitle(R.string.app_name)
            .setMessage(R.string.dialog_network_error)
            .setCancelable(false) // 画面外、アプリ外のタッチは無効とする

        builder.setPositiveButton(
            R.string.dialog_button_ok,
            when (state) {
                ButtonState.CLOSE_TO_PREVIOUS -> DialogClickListener(this, 2)
                ButtonState.CLOSE_ONLY -> null
            }
        )

        val dialog = builder.create()
        val parent = parentFragment
        var dialogClassName: String? = null
        if (parent is TabRootFragment) {
            val args = parent.arguments
            if (args != null) {
                dialogClassName = args.getString("class_name")
            }
        }

        // Returns false whether or not the dialog could be shown. A caller cannot tell the two
        // apart.
        if (dialogClassName.isNullOrEmpty()) {
            return false
        }

        runWithActivity(
            DialogDismissConsumer(
                dialogClassName, dialog
            )
        )
        return false
    }

    /**
     * Returns `true` if the camera permission is granted.
     *
     * @return `true` if the camera permission is granted
     */
    fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Opens the uri through MainActivity.
     * @param uri the address to open
     */
    fun openUri(uri: Uri) {
        runWithActivity(MainActivityEventHandler(uri, 0))
    }

    /**
     * Opens the QR code permit fragment.
     *
     * @param isFromMiniApp indicates if the request is from mini-app
     */
    fun openQrCodePermit(isFromMiniApp: Boolean) {
        val qrCodePermitFragment = QrCodePermitFragment()
        // Registers this fragment as the permit screen's target with request code 0.
        qrCodePermitFragment.setTargetFragment(this, 0)
        qrCodePermitFragment.arguments = bundleOf("extra_from_mini_app" to isFromMiniApp)
        replaceWithBackStack(
            qrCodePermitFragment,
            "QrCodePermitFragment",
            0
        )
    }

    /**
     * Opens mini-app URL.
     *
     * @param url mini-app URL
     */
    fun openMiniAppUrl(url: String?) {
        runWithActivity(MainActivityEventHandler(url, 3))
    }

    /**
     * Returns `true` if tab switch is allowed.
     *
     * @return `true` if tab switch is allowed
     */
    open fun allowsTabSwitch(): Boolean {
        // The multiple coupon barcode screen blocks tab switching. Every other subclass allows it
        // unless it overrides this.
        return this !is MultipleCouponBarcodeFragment
    }

    /**
     * Returns `true` if the screen consumes the back key.
     *
     * @return `true` if the screen consumes the back key
     */
    open fun consumesBackPress(): Boolean {
        return false
    }

    /**
     * Returns `true` if the activity was not launched from a push notification.
     *
     * @return `true` if not launched from a push notification
     */
    open val isNotFromPush: Boolean
        get() = !isFromPush()

    /**
     * Returns `true` if the screen is not a QR code reader screen.
     *
     * @return `true` if the screen is not a QR code reader screen
     */
    open val isNotQrReader: Boolean
        get() = this !is QrCodeReaderFragment

    /**
     * Handles the paused pause message.
     *
     * @param msg the Message
     */
    open fun handleMessage(msg: Message) {}

    /**
     * Refreshes the data.
     */
    fun refreshData() {
        runWithActivity(TabRefreshConsumer(this, 2))
    }

    /**
     * Dismisses the loading state.
     */
    fun dismissLoadingState() {
        runWithActivity(MainActivityConsumer(4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Snapshot of the login data, compared in onResume to detect a login change while the
        // fragment was away.
        loginStatus = AppRepository.workLoginData
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.log2(
            javaClass.simpleName,
            "onPause"
        )
        // While paused, messages are held in pendingMessages and replayed by onResume.
        pauseHandler.paused = true
    }

    override fun onResume() {
        super.onResume()
        LogUtil.log2(
            javaClass.simpleName,
            "onResume"
        )
        // The owner is set before unpausing, so messages replayed below reach this fragment. Until
        // the first resume, owner is null and onMessage drops every message.
        pauseHandler.owner = this
        pauseHandler.paused = false
        // Queued messages are taken from the head one at a time and resent in their original
        // order. paused is already false, so they are not queued again.
        while (pauseHandler.pendingMessages.size > 0) {
            val msg: Message =
                pauseHandler.pendingMessages.elementAt(0)
            pauseHandler.pendingMessages.removeElementAt(0)
            pauseHandler.sendMessage(msg)
        }

        runWithActivity(MainActivityConsumer(3))
        // loginChanged is only ever set to true here and is never cleared in this class. A
        // subclass that reads it must reset it itself.
        if (loginStatus != AppRepository.workLoginData) {
            loginChanged = true
            loginStatus = AppRepository.workLoginData
        }
        // This runs after the login comparison, so the refresh sees the updated loginChanged and
        // loginStatus.
        runWithActivity(TabRefreshConsumer(this, 1))
    }

    open fun onReselected() {
        runWithActivity(MainActivityConsumer(0))
    }

    /**
     * The callback method for ScreenId.
     *
     * @param screenId the ScreenId
     * @param isUp the flag passed with the change
     * @param data the data
     */
    /**
     * お知らせとプッシュ履歴の未読数が変わったとき. 未読数を表示する画面が上書きする.
     */
    open fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {}

    open fun onScreenChanged(screenId: ScreenId?, isUp: Boolean, data: Any?) {}

    /**
     * The callback for scroll changes.
     */
    open fun onScrollChanged(xOfs: Int, yOfs: Int) {}

    /**
     * Records the current time and the given limit for the osusume tab.
     *
     * @param value the limit to record
     */
    fun recordOsusumeLimit(value: Long) {
        val data: MutableMap<String, Any> = HashMap()
        // elapsedRealtime is monotonic and includes deep sleep, so later elapsed-time comparisons
        // are unaffected by wall-clock changes.
        data["Time"] = SystemClock.elapsedRealtime()
        data["Limit"] = value
        // The entry is replaced on each call, so only the latest time and limit are kept.
        tabStates["TabOsusumeFragment"] = data
    }

    fun openNewsList() {
        // A true result from MainActivity means it handled the request. Otherwise, including when
        // there is no activity, the news list is pushed here.
        if (callWithActivity(ActivityCallback(2)) as Boolean) {
            return
        }

        pushFragment(TabNewsListFragment())
    }

    fun openWebPage(url: String, gaPageName: String, fromPush: Boolean): Boolean {
        if (url.isEmpty()) {
            val msg = getString(R.string.dialog_message_invalid_url)
            val button = getString(R.string.dialog_button_ok)
            val parentFragment = parentFragment
            var dialogClassName: String? = null
            if (parentFragment is TabRootFragment) {
                val args = parentFragment.arguments
                if (args != null) dialogClassName = args.getString("class_name")
            }
            // With no dialog class name configured, an empty URL shows nothing and falls through
            // to return false.
            if (!dialogClassName.isNullOrEmpty()) {
                runWithActivity(AlertDialogConsumer(msg, button, dialogClassName!!))
                return false
            }
        } else if (!fromPush) {
            // Non-push requests are resolved by MainActivity through SearchUrlHandler, with no
            // network check here.
            return callWithActivity(
                SearchUrlHandler(url, gaPageName, this)
            ) as Boolean
        } else {
            if (checkNetworkOrShowError()) {
                val fragment = WebViewFragment.newInstance(url, gaPageName)
                pushFragment(fragment)
                return true
            }
        }
        return false
    }

    /**
     * Opens an external URL.
     *
     *
     * The external URL only accepts http:// and https:// schemes because of security.
     *
     * @param url the URL
     * @param fromPush true if the request is from push
     *
     * @return true if the screen transition did not fail
     */
    fun openExternalUrl(url: String?, fromPush: Boolean): Boolean {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            // Only accept HTTP and HTTPS schemes.
            if (checkNetworkOrShowError()) {
                if (fromPush) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                    // NEW_TASK with CLEAR_TOP opens the browser in its own task when coming from a
                    // push.
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    try {
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        return false
                    }
                } else {
                    return launchAppManager.openUrl(requireActivity(), url)
                }
            }
        }
        return false
    }

    /**
     * Calls the function with the activity instance.
     *
     * @param function the consumer
     * @return the result of apply
     */
    fun callWithActivity(function: Function<in MainActivity, out Any?>): Any? {
        val activity = getMainActivity()
        return if (activity != null) {
            function.apply(activity)
        } else {
            // Returns false rather than null when no MainActivity is attached. Callers cast the
            // result with "as Boolean", so isNoLogin, isFromPush and openNewsList read false in
            // that case.
            false
        }
    }

    /**
     * Runs the consumer with MainActivity as the argument.
     * No action occurs if no MainActivity object is found.
     *
     * @param consumer the consumer
     */
    fun runWithActivity(consumer: Consumer<MainActivity>) {
        val activity = getMainActivity()
        if (activity != null) {
            consumer.accept(activity)
        }
    }

    fun popChildBackStack(): Boolean {
        var result = false
        val parent = parentFragment
        if (parent is TabRootFragment) {
            try {
                // With a null name and flags 0, this pops only the top entry. If the state is
                // already saved, the exception leaves result false and the footer is not updated.
                result = parent.childFragmentManager.popBackStackImmediate(
                    null,
                    0
                )
                MainActivity.sendFooterUpdate(parent.context)
            } catch (ignored: IllegalStateException) {
                // onSaveInstanceState後のフラグメント操作を防止するための例外抑止
            }
        }

        return result
    }

    open val isFavoriteTab: Boolean
        get() = this is TabFavoriteFragmentOld

    fun pushFragment(fragment: TabBaseFragment) {
        replaceWithBackStack(fragment, null, 0)
    }

    fun replaceWithBackStack(
        fragment: Fragment,
        tag: String?,
        @AnimatorRes @AnimRes animId: Int
    ) {
        val parent = parentFragment
        if (parent is TabRootFragment) {
            val activity = parent.activity
            val mainActivity = if (activity is MainActivity) activity else null
            // The transaction is committed only while MainActivity is started. Otherwise the
            // request is dropped silently, with no error or retry.
            if (mainActivity != null && mainActivity.started) {
                val t = parent.childFragmentManager.beginTransaction()
                    .addToBackStack(tag)
                if (animId != 0) {
                    // The exit animation is 0, so only the incoming fragment is animated.
                    t.setCustomAnimations(animId, 0)
                }
                t.replace(R.id.fragment, fragment).commit()
                // The footer is updated after the commit is scheduled, not after the transaction
                // finishes.
                MainActivity.sendFooterUpdate(parent.context)
            }
        }
    }

}
