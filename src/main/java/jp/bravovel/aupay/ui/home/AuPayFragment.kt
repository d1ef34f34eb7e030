/*
 * Runs the payment home screen. It inflates the layout with its view model, picks the first tab
 * from the intent extra, the saved tab or the pay type, and swaps BarcodeFragment or ScanFragment
 * into the child container. Inquiry results reach the view through observers registered in
 * onViewCreated; these update the balance, points, coupon, banners and error panel, and drive
 * loading and dialogs. HomeComponent holds the state shared across calls, such as the reload flag
 * checked in onResume, the saved tab and the pay code. Expired tokens go through RetryHelper,
 * which either logs out or stores a retry handler before a refreshed token is requested.
 */
package jp.bravovel.aupay.ui.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse.CouponSetIf.Companion.CouponSetStatus
import jp.bravovel.aupay.databinding.FragmentAuPayBinding
import jp.bravovel.aupay.ui.BaseFragment
import jp.bravovel.aupay.ui.agreement.PrivacyPolicyActivity
import jp.bravovel.aupay.ui.charge.ChargeActivity
import jp.bravovel.aupay.ui.home.adapter.CampaignListAdapter
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.ui.settlement.SettlementActivity
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isVisible
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.extension.toStringWithComma
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import timber.log.Timber

/**
 * The payment home screen: the balance and points, the coupon set for the next payment, and the
 * two ways to pay — showing the one-time code ([BarcodeFragment]) or scanning the store's code
 * ([ScanFragment]) — with the charge, coupon and history buttons and the campaign banners.
 */
class AuPayFragment : BaseFragment() {

    /** The home screen's tabs; type is what the "selectedTab" extra carries. */
    enum class PayCdType(val type: String) {
        /**
         * valueOfType matches these strings exactly, so an unknown or null extra yields null,
         * which onViewCreated treats as no requested tab.
         */
        PAY_CODE("barcode"),
        SCAN("scan");

        companion object {
            fun valueOfType(type: String?): PayCdType? = values().firstOrNull { it.type == type }
        }
    }

    /** Which parts the top-screen inquiry asks for, from the options the SDK was started with. */
    object RequestDefinition {
        /**
         * Most flags are always true. Only the point and coupon flags depend on HomeComponent, and
         * secHash and toyotaId are read fresh on each call of createRequest.
         */
        fun createRequest(): AuPayInfoInquiryRequest {
            val home = HomeComponent()
            return AuPayInfoInquiryRequest(
                getUserFlg = true.requestParameterToString(),
                getCampaignFlg = true.requestParameterToString(),
                getStaticFlg = true.requestParameterToString(),
                getAppControlFlg = true.requestParameterToString(),
                getQrCodeFlg = true.requestParameterToString(),
                secHash = ConcealmentComponent.getConcealment(),
                getPointFlg = home.shouldShowPoint().requestParameterToString(),
                getCreditFlg = true.requestParameterToString(),
                getJbankFlg = true.requestParameterToString(),
                toyotaId = AuthInfoComponent.loadAuthID(),
                getPaySdkLogicalCouponFlg = home.shouldShowCoupon().requestParameterToString(),
                getGachaBannerFlg = true.requestParameterToString(),
            )
        }
    }

    /**
     * Set to null in onDestroyView. Methods that can run after the view is gone read _binding and
     * return early rather than using binding.
     */
    private var _binding: FragmentAuPayBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    /**
     * Created on first access without locking, so it must be read on the main thread. onCreateView
     * is its first reader.
     */
    val auPayViewModel: AuPayViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        AuPayViewModelProvider(this, null, AuPayFragmentProvider(this), null, null),
    )

    val barcodeViewModel: BarcodeViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        BarcodeViewModelProvider(this, null, BarcodeFragmentProvider(this), null, null),
    )

    val readQrCodeViewModel: ReadQrCodeViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ReadQrCodeViewModelProvider(this, null, ReadQrCodeFragmentProvider(this), null, null),
    )

    /** The tab shown now; null before the first one is shown. */
    var selectedPayCdType: PayCdType? = null
        /**
         * Only selectTab assigns this, so other classes can read the current tab but cannot change
         * it.
         */
        private set

    /** Set when a payment completes while the lottery (gacha) animation is shown. */
    private var isPaidDuringGacha = false

    /**
     * A single dialog slot: each auto-charge or SDK-state dialog first dismisses the previous one,
     * and onDestroyView dismisses whatever is left.
     */
    private var commonDialog: AlertDialog? = null

    private lateinit var privacyPolicyLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the fragment
        // starts. Both the first-screen path and agreementsEvent launch the terms through it.
        privacyPolicyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Agreement accepted: reloading, which agreementsEvent turned off, is enabled
                // again and the inquiry runs at once.
                HomeComponent().saveIsReloadable(true)
                fetch()
            } else {
                // The terms were not agreed: payment cannot be used.
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_AGREE)
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Giving the binding the view's lifecycle owner ties its observation to the view, which
        // ends before the fragment does.
        _binding = FragmentAuPayBinding.inflate(inflater, container, false).apply {
            auPayViewModel = this@AuPayFragment.auPayViewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        registerObserver()
        binding.bannerList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val payType = HomeComponent().loadPayType()
        // The tab bar is shown only for TYPE_SELECT; with any other pay type the user cannot
        // switch tabs.
        binding.tabArea.visible(payType == AuPayFacade.AuPayType.TYPE_SELECT)
        val requested = PayCdType.valueOfType(activity?.intent?.getStringExtra(EXTRA_SELECTED_TAB))
        // The extra wins, then the saved tab, then the pay type. For example, with no extra,
        // nothing saved and TYPE_MPM the result is SCAN; any other pay type gives PAY_CODE.
        val first = requested ?: HomeComponent().loadSelectedTab() ?: when (payType) {
            AuPayFacade.AuPayType.TYPE_MPM -> PayCdType.SCAN
            else -> PayCdType.PAY_CODE
        }
        selectTab(first)
        // Runs after selectTab, so the coupon page or the terms open over a home screen that
        // already shows its child.
        showFirstScreenIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        if (RetryHelper.isRetryingOnTop) {
            // The retry handler fetches with the refreshed token.
            return
        }
        // agreementsEvent clears this flag while the terms are open, so returning from them does
        // not fetch. An accepted agreement, a dismissed logout dialog, a settlement or the au PAY
        // app dialog sets it again.
        if (HomeComponent().loadIsReloadable()) {
            fetch()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here stops an inquiry from finishing while the screen is hidden. onResume
        // fetches again if reloading is allowed.
        auPayViewModel.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        commonDialog?.dismiss()
        // After this point binding throws, which is why code that can outlive the view uses
        // _binding.
        _binding = null
    }

    private fun fetch() {
        // The first argument is true for the resume and agreement reloads, and false for the
        // new-code request in updateOnetimeCode.
        auPayViewModel.fetch(true, RequestDefinition, context)
    }

    private fun setClickListeners() {
        binding.tabBarcode.setOnClickListener {
            // A second quick tap is ignored, so a double tap cannot swap the child twice.
            if (!UiEventHelper.isFastDoubleClick()) selectTab(PayCdType.PAY_CODE)
        }
        binding.tabScan.setOnClickListener {
            if (!UiEventHelper.isFastDoubleClick()) selectTab(PayCdType.SCAN)
        }
        binding.hideBalanceButton.setOnClickListener {
            // Toggles the saved hide flag and redraws from the last saved balance, so no request
            // is made.
            HomeComponent().saveIsHideBalance(!HomeComponent().loadIsHideBalance())
            showBalance(HomeComponent().loadLastBalance())
        }
        binding.variableIconArea.qrPurposeChargeButton.setOnClickListener {
            if (!UiEventHelper.isFastDoubleClick()) {
                HomeComponent().saveIsDisplayedChargeOnSession(true)
                startActivity(ChargeActivity.createIntent(requireContext()))
            }
        }
        binding.variableIconArea.qrCouponButton.visible(HomeComponent().shouldShowCoupon())
        binding.variableIconArea.qrCouponButton.setOnClickListener {
            val url = HomeComponent().loadCouponListUrl()
            // Nothing opens when no coupon list URL is saved.
            if (!UiEventHelper.isFastDoubleClick() && !url.isNullOrEmpty()) {
                startActivity(WebViewActivity.createIntent(requireContext(), url))
            }
        }
        binding.variableIconArea.qrPaymentHistoryButton.visible(HomeComponent().shouldShowPaymentHistory())
        binding.variableIconArea.qrPaymentHistoryButton.setOnClickListener {
            if (!UiEventHelper.isFastDoubleClick()) {
                startActivity(
                    WebViewActivity.createIntent(requireContext(), getString(R.string.jp_bravovel_aupay_payment_history_url))
                )
            }
        }
        binding.includeQrError.errorBtn.setOnClickListener {
            if (!UiEventHelper.isFastDoubleClick()) updateOnetimeCode()
        }
    }

    /** Shows [type]'s child screen and keeps it as the selected tab. */
    private fun selectTab(type: PayCdType) {
        Timber.d("selectTab $type")
        // Re-selecting the shown tab does nothing only while a child is actually in the container.
        // After the view is recreated, the same tab is attached again.
        if (selectedPayCdType == type && childFragmentManager.findFragmentById(R.id.childContainer) != null) {
            return
        }
        selectedPayCdType = type
        // Saved so that a later start without a tab extra opens on this tab.
        HomeComponent().saveSelectedTab(type)
        binding.tabBarcode.isSelected = type == PayCdType.PAY_CODE
        binding.tabScan.isSelected = type == PayCdType.SCAN
        val (fragment, tag) = when (type) {
            // Both children are shared single instances, so the isAdded checks elsewhere tell
            // whether that tab's child is attached.
            PayCdType.PAY_CODE -> BarcodeFragment.instance to BarcodeFragment.TAG
            PayCdType.SCAN -> ScanFragment.instance to ScanFragment.TAG
        }
        // commitNow attaches the child synchronously, so it is in place when the start calls below
        // run.
        childFragmentManager.beginTransaction()
            .replace(R.id.childContainer, fragment, tag)
            .commitNow()
        if (type == PayCdType.SCAN) {
            ScanFragment.instance.startQrReadCamera()
        } else if (HomeComponent().getPayCodeInfo() != null && auPayViewModel.isError.get() != true) {
            BarcodeFragment.instance.start()
        }
    }

    /** Opens the coupon or the terms when the SDK was started on that screen (once per start). */
    private fun showFirstScreenIfNeeded() {
        val home = HomeComponent()
        if (home.shouldShowCouponDetailScreen()) {
            val url = home.loadCouponDetailUrl()
            val couponId = home.loadCouponIdForFirstScreen()
            // The id is cleared before the page opens, so the detail page is not shown again for
            // the same start. It is cleared even when the URL is empty and nothing opens.
            home.clearCouponIdForFirstScreen()
            if (!url.isNullOrEmpty()) {
                // For example, a saved URL u and coupon id 12 open u?cid=12.
                startActivity(WebViewActivity.createIntent(requireContext(), "$url?cid=$couponId"))
            }
        } else if (home.shouldNotifyAgreedResult()) {
            privacyPolicyLauncher.launch(Intent(requireContext(), PrivacyPolicyActivity::class.java))
        }
    }

    private fun registerObserver() {
        val owner = viewLifecycleOwner
        // Every observer is tied to viewLifecycleOwner, so they stop with the view and are
        // registered again when it is recreated.
        auPayViewModel.loadingEvent.observe(owner, "loadingEvent") { handleLoadingEvent(it) }
        auPayViewModel.displayAuPayInfoEvent.observe(owner, "displayAuPayInfoEvent") {
            binding.balanceArea.visible(it)
        }
        auPayViewModel.showBalanceEvent.observe(owner, "showBalanceEvent") { showBalance(it) }
        auPayViewModel.showPointEvent.observe(owner, "showPointEvent") { point ->
            binding.pointText.visible(point >= 0)
            binding.pointText.text = getString(R.string.jp_bravovel_aupay_point_format, point.toStringWithComma)
        }
        auPayViewModel.showPontaPointIconEvent.observe(owner, "showPontaPointIconEvent") {
            binding.pontaPointIcon.visible(it)
        }
        auPayViewModel.showCouponEvent.observe(owner, "showCouponEvent") { showCoupon(it) }
        auPayViewModel.showBannerEvent.observe(owner, "showBannerEvent") { showBanner(it) }
        auPayViewModel.chargeButtonEvent.observe(owner, "chargeButtonEvent") {
            binding.variableIconArea.qrPurposeChargeButton.visible(it.isDisplay)
        }
        auPayViewModel.agreementsEvent.observe(owner, "agreementsEvent") {
            // Reloading is switched off before the terms open, so onResume on return does not
            // fetch before the result callback decides.
            HomeComponent().saveIsReloadable(false)
            privacyPolicyLauncher.launch(Intent(requireContext(), PrivacyPolicyActivity::class.java))
        }
        auPayViewModel.notificationSettlementStartEvent.observe(owner, "notificationSettlementStartEvent") {
            // Hides any earlier error panel before the child of the current tab starts again.
            binding.includeQrError.qrError.gone()
            if (selectedPayCdType == PayCdType.PAY_CODE && BarcodeFragment.instance.isAdded) {
                BarcodeFragment.instance.start()
            } else if (selectedPayCdType == PayCdType.SCAN && ScanFragment.instance.isAdded) {
                // Loading stopped the camera; scanning starts again once the inquiry is through.
                ScanFragment.instance.startQrReadCamera()
            }
        }
        auPayViewModel.autoChargeAuthEvent.observe(owner, "autoChargeAuthEvent") { showAutoChargeDialog() }
        auPayViewModel.errorEvent.observe(owner, "errorEvent") { showCommonError() }
        auPayViewModel.forceLogoutEvent.observe(owner, "forceLogoutEvent") {
            LogoutHelper.createLogoutDialog(context)?.apply {
                // Dismissing the logout dialog enables reloading, so the next resume fetches.
                setOnDismissListener { HomeComponent().saveIsReloadable(true) }
                show()
            }
        }
        auPayViewModel.needRefreshVtktEvent.observe(owner, "needRefreshVtktEvent") { onNeedRefreshVtkt(it) }
        auPayViewModel.showDialogEvent.observe(owner, "showDialogEvent") { showSdkStateDialog(it) }
    }

    private fun handleLoadingEvent(isLoading: Boolean) {
        // While loading, the progress layer, the activity's plain notice icon and the child's
        // loading state are shown. When loading ends, the badge is checked again.
        setProgressVisible(isLoading)
        if (isLoading) {
            (activity as? AuPayActivity)?.showLoadingNotificationIcon()
        } else {
            (activity as? AuPayActivity)?.showNotificationBadgeIfNeed()
        }
        when (selectedPayCdType) {
            PayCdType.PAY_CODE -> if (BarcodeFragment.instance.isAdded) BarcodeFragment.instance.setLoading(isLoading)
            PayCdType.SCAN -> if (ScanFragment.instance.isAdded) ScanFragment.instance.setLoading(isLoading)
            // No tab has been chosen yet, so there is no child to update.
            null -> {}
        }
    }

    private fun showBalance(balance: Int) {
        // When the hide flag is set, a fixed string replaces the amount.
        binding.balanceText.text = if (HomeComponent().loadIsHideBalance()) {
            getString(R.string.jp_bravovel_aupay_hidden_balance)
        } else {
            getString(R.string.jp_bravovel_aupay_balance_format, balance.toStringWithComma)
        }
    }

    private fun showCoupon(item: AuPayInfoInquiryModel.CouponSetItem) {
        // The coupon area is hidden for NO_COUPON or an empty message, whatever the other fields
        // hold.
        if (item.couponSetStatus == CouponSetStatus.NO_COUPON || item.setCouponMsg.isNullOrEmpty()) {
            binding.couponArea.gone()
            return
        }
        binding.couponMessage.text = item.setCouponMsg
        item.setCouponMsgColor?.let { color ->
            runCatching { Color.parseColor(color) }.getOrNull()?.let(binding.couponMessage::setTextColor)
        }
        binding.couponArea.visible()
    }

    private fun showBanner(banners: List<AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner>) {
        // An empty list hides the row, but the adapter is still replaced.
        binding.bannerList.visible(banners.isNotEmpty())
        binding.bannerList.adapter = CampaignListAdapter(banners, object : CampaignListAdapter.Listener {
            override fun onRecyclerClicked(outUrl: String?, id: String?) {
                if (outUrl.isNullOrEmpty() || UiEventHelper.isFastDoubleClick()) {
                    return
                }
                val auPayActivity = activity as? AuPayActivity
                // The gacha banner plays in the activity's animation web view and starts the
                // barcode in its lottery mode. Without an AuPayActivity it opens as a plain page.
                if (id == GACHA_BANNER_ID && auPayActivity != null) {
                    auPayActivity.showAnimationWebView(outUrl)
                    if (BarcodeFragment.instance.isAdded) BarcodeFragment.instance.startDuringGacha()
                } else {
                    startActivity(WebViewActivity.createIntent(requireContext(), outUrl))
                }
            }
        })
    }

    private fun showAutoChargeDialog() {
        commonDialog?.dismiss()
        // The negative button has no action, so Close only dismisses the dialog.
        commonDialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.jp_bravovel_aupay_auto_charge_auth_message)
            .setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok) { _, _ ->
                startActivity(ChargeActivity.createIntent(requireContext()))
            }
            .setNegativeButton(R.string.jp_bravovel_aupay_wallet_dialog_close, null)
            .show()
    }

    private fun showSdkStateDialog(type: AuPayViewModel.DialogType) {
        commonDialog?.dismiss()
        val message = when (type) {
            AuPayViewModel.DialogType.REQUIRED_UPDATE -> R.string.jp_bravovel_aupay_required_update_message
            AuPayViewModel.DialogType.UNAVAILABLE -> R.string.jp_bravovel_aupay_unavailable_message
        }
        // The dialog cannot be cancelled, so the only way out is OK, which stops the SDK.
        commonDialog = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok) { _, _ -> AuPayFacade.stopSDK() }
            .show()
    }

    /** A request hit an expired token: refresh it and retry, or log out after the second time. */
    private fun onNeedRefreshVtkt(type: RetryHelper.APIType) {
        // The retry state is updated first, because shouldLogout reads it.
        RetryHelper.updateRetryState(type)
        if (RetryHelper.shouldLogout(type)) {
            LogoutHelper.createLogoutDialog(context)?.apply {
                setOnDismissListener { HomeComponent().saveIsReloadable(true) }
                show()
            }
            return
        }
        // The handler is stored before the refresh starts, so it is in place when the new token
        // arrives.
        RetryHelper.setRetryObject(RetryObjectHandler(this, type))
        // With LOLa enabled, the SDK refreshes through its own web view, and asks the app to log
        // out if there is no activity. Otherwise the app is asked to refresh the token.
        if (LOLaHelper.isEnable) {
            activity?.let { VTKTHelper.startUpdateVTKTWebViewActivity(it) }
                ?: AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
        } else {
            AuPayFacade.sendRefreshVtktToApp()
        }
    }

    fun setProgressVisible(isVisible: Boolean) {
        // Does nothing once the view is destroyed.
        _binding?.includeProgress?.progressLayout?.visible(isVisible)
    }

    /** Shows the common error over the code, with the button that issues a new code. */
    fun showCommonError() {
        val binding = _binding ?: return
        // While isError is true, selectTab does not start the barcode.
        auPayViewModel.isError.set(true)
        binding.includeQrError.errorTxt.text = getString(R.string.jp_bravovel_aupay_qr_error_public)
        binding.includeQrError.errorBtn.text = getString(R.string.jp_bravovel_aupay_qr_error_over_barcode_period_btn_title)
        binding.includeQrError.qrError.visible()
    }

    /** Asks the server for a new one-time code (the top-screen inquiry again). */
    fun updateOnetimeCode() {
        if (isPaidDuringGacha) {
            // The code was used while the lottery ran; the settlement screen is on its way.
            return
        }
        // The saved code and the error panel are cleared even when the fragment is detached and no
        // request follows.
        HomeComponent().clearPayCode()
        _binding?.includeQrError?.qrError?.gone()
        if (isAdded) {
            auPayViewModel.fetch(false, RequestDefinition, context)
        }
    }

    fun clearIsPaidDuringGacha() {
        // Until this runs, updateOnetimeCode does nothing after a payment made during the lottery.
        isPaidDuringGacha = false
    }

    /** Opens the settlement screen for a finished (or failed) payment. */
    fun startSettlementActivity(settledInfo: QrSettlementInfoModel?) {
        Timber.d("startSettlementActivity $settledInfo")
        val auPayActivity = activity as? AuPayActivity ?: return
        // A visible animation web view means the lottery is running. Marking it here blocks new
        // codes until clearIsPaidDuringGacha.
        if (auPayActivity.findViewById<View>(R.id.animationWebview)?.isVisible == true) {
            isPaidDuringGacha = true
        }
        // The pay code is kept when the result carries an error message. It is dropped on success
        // or when the result is null.
        if (settledInfo?.payErrMsg.isNullOrEmpty()) {
            HomeComponent().clearPayCode()
        }
        // Enables reloading, so returning from the settlement screen refreshes the home screen.
        HomeComponent().saveIsReloadable(true)
        startActivity(
            Intent(auPayActivity, SettlementActivity::class.java).apply {
                putExtra(EXTRA_QR_SETTLEMENT_INFO, settledInfo)
            }
        )
    }

    /** A page in the lottery animation links to the au PAY app: ask before leaving. */
    fun showTransitionAuPayAppDialogDuringGacha(url: String) {
        val activity = activity ?: return
        DialogHelper.showTransitionAuPayAppDialog(activity, url) {
            // The callback enables reloading, so the home screen refreshes on the next resume.
            HomeComponent().saveIsReloadable(true)
        }
    }

    companion object {
        /**
         * onViewCreated reads the tab extra, and the settlement extra is put on the
         * SettlementActivity intent.
         */
        const val EXTRA_SELECTED_TAB = "selectedTab"
        const val EXTRA_QR_SETTLEMENT_INFO = "QrSettlementInfo"

        /** The campaign banner that opens the lottery animation instead of a page. */
        const val GACHA_BANNER_ID = "gacha"
    }
}
