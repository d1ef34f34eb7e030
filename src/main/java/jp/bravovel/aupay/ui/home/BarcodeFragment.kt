/*
 * Shows a one-time payment barcode and QR code whose images, serial number and countdown text
 * arrive as view-model events, and manages screen brightness and an expired-code error view around
 * them. The parent AuPayFragment supplies the shared view model and receives calls back for
 * progress, common errors, settlement and code refresh. The parent also drives this fragment
 * through setLoading, showDummyCode, start and startDuringGacha. Brightness follows a stored
 * policy: full while a code is shown, toggled by tapping the code area, or default. Pausing stops
 * the view model, sends a cancel message to the app and resets brightness.
 */
package jp.bravovel.aupay.ui.home

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.FragmentBarcodeBinding
import jp.bravovel.aupay.ui.BaseFragment
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isVisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.QrCodeHelper
import jp.bravovel.aupay.util.helper.ScreenHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

class BarcodeFragment : BaseFragment() {
    companion object {
        const val TAG = "BarcodeFragment"

        /**
         * Created once when the companion initializes, so every caller of instance gets the same
         * fragment object.
         */
        val instance = BarcodeFragment()
    }

    /**
     * Cleared in onDestroyView, so reading dataBinding outside the view's lifetime throws a
     * NullPointerException.
     */
    private var _dataBinding: FragmentBarcodeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val dataBinding get() = _dataBinding!!

    /**
     * Set only by the tap toggle in onViewCreated and read by changeBrightness and
     * changeBrightnessIfNeed, so the user's last choice is reapplied when the policy is not
     * MAX_WHILE_DISPLAY_CODE.
     */
    private var isIntentionalFullBrightness = false

    private lateinit var viewModel: BarcodeViewModel

    private lateinit var auPayActivity: AuPayActivity

    private lateinit var attributes: WindowManager.LayoutParams

    private fun registerLoadingEvent() {
        // A true value dims to default, shows placeholder codes and the code area, and hides the
        // error view; a false value hides the parent's progress and stops the view model.
        viewModel.loadingEvent.observe(viewLifecycleOwner, "loadingEvent") { isLoading ->
            Timber.d("loadingEvent")
            changeBrightness(isLoading)
            if (isLoading) {
                setDummyCode()
                dataBinding.includeQrError.qrError.gone()
                dataBinding.payCodeArea.visible()
            } else {
                (parentFragment as AuPayFragment).setProgressVisible(false)
                viewModel.stop()
            }
        }
    }

    private fun registerOneTimeBarcodeEvent() {
        viewModel.oneTimeBarcodeEvent.observe(viewLifecycleOwner, "oneTimeBarcodeEvent") { oneTimeBarcode ->
            Timber.d("oneTimeBarcodeEvent")
            dataBinding.barCodeView.setImageBitmap(oneTimeBarcode)
        }
    }

    private fun registerOneTimeQrCodeEvent() {
        viewModel.oneTimeQrCodeEvent.observe(viewLifecycleOwner, "oneTimeQrCodeEvent") { oneTimeQrCode ->
            Timber.d("oneTimeQrCodeEvent")
            dataBinding.qrCodeView.setImageBitmap(oneTimeQrCode)
        }
    }

    private fun registerPaySerNoEvent() {
        viewModel.paySerNoEvent.observe(viewLifecycleOwner, "paySerNoEvent") { paySerNo ->
            Timber.d("paySerNoEvent")
            dataBinding.barCodeNumberView.text = paySerNo
        }
    }

    private fun registerRemainingTimerValEvent() {
        Timber.d("remainingTimerVal")
        viewModel.remainingTimerValEvent.observe(viewLifecycleOwner, "remainingTimerValEvent") { remainingTimeVal ->
            dataBinding.qrUpdate.text = remainingTimeVal
        }
    }

    private fun registerRemainingTimeOverEvent() {
        // On time-up the error view replaces the codes, brightness returns to default and the app
        // is told the code expired; otherwise the code area is shown again.
        viewModel.remainingTimeOverEvent.observe(viewLifecycleOwner, "remainingTimeOverEvent") { isTimeUp ->
            if (isTimeUp) {
                showErrorScreen()
                ScreenHelper.changeBrightFullOrDefault(false, activity)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_EXPIRED_CODE)
            } else {
                dataBinding.payCodeArea.visible()
                dataBinding.includeQrError.qrError.gone()
            }
        }
    }

    private fun registerSettlementEvent() {
        viewModel.settlementEvent.observe(viewLifecycleOwner, "settlementEvent") { settledInfo ->
            Timber.d("settlementEvent")
            // Skipping when detached keeps the parentFragment cast from failing on a null parent.
            if (isAdded) {
                (parentFragment as AuPayFragment).startSettlementActivity(settledInfo)
                // The coupon id is cleared only after the settlement screen has been requested.
                HomeComponent().clearLogicalCouponId()
            }
        }
    }

    private fun setDummyCode() {
        dataBinding.qrCodeView.setImageBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.jp_bravovel_aupay_dummy_qr,
            ),
        )
        dataBinding.barCodeView.setImageBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.jp_bravovel_aupay_dummy_barcode,
            ),
        )
        // The float width is truncated by toInt, so 300.7 becomes 300; the header and barcode view
        // both get this width.
        val barcodeWidth = QrCodeHelper.getBarCodeWidthSize().toInt()
        val codeHeaderParams = dataBinding.codeHeader.layoutParams as ViewGroup.MarginLayoutParams
        codeHeaderParams.width = barcodeWidth
        dataBinding.codeHeader.layoutParams = codeHeaderParams
        dataBinding.barCodeView.layoutParams.width = barcodeWidth
        dataBinding.barCodeNumberView.text =
            getString(R.string.jp_bravovel_aupay_qr_initial_barcode_number_text)
    }

    /**
     * The retry button asks the parent for a new one-time code and swaps back to the code area
     * immediately, without waiting for the new code to arrive.
     */
    private fun showErrorScreen() {
        dataBinding.payCodeArea.gone()
        dataBinding.includeQrError.qrError.visible()
        dataBinding.includeQrError.errorTxt
            .text = getString(R.string.jp_bravovel_aupay_qr_error_over_barcode_period_message)
        dataBinding.includeQrError.errorBtn
            .text = getString(R.string.jp_bravovel_aupay_qr_error_over_barcode_period_btn_title)
        dataBinding.includeQrError.errorBtn.setOnClickListener {
            (parentFragment as AuPayFragment).updateOnetimeCode()
            dataBinding.includeQrError.qrError.gone()
            dataBinding.payCodeArea.visible()
        }
    }

    /**
     * While loading, brightness is always default; after loading, MAX_WHILE_DISPLAY_CODE forces
     * full, and any other policy uses the user's toggle, so a user who tapped to full gets full
     * again.
     */
    fun changeBrightness(isLoading: Boolean) {
        if (isLoading) {
            ScreenHelper.changeBrightFullOrDefault(false, activity)
        } else {
            val options = HomeComponent().loadOptions()
            if (options.brightnessPolicy == AuPayFacade.BrightnessPolicy.MAX_WHILE_DISPLAY_CODE) {
                ScreenHelper.changeBrightFullOrDefault(true, activity)
            } else {
                ScreenHelper.changeBrightFullOrDefault(
                    isIntentionalFullBrightness,
                    activity,
                )
            }
        }
    }

    /**
     * Does nothing while the code area is hidden, for example when the expired-code error is
     * showing.
     */
    fun changeBrightnessIfNeed() {
        if (dataBinding.payCodeArea.isVisible) {
            val options = HomeComponent().loadOptions()
            if (options.brightnessPolicy == AuPayFacade.BrightnessPolicy.MAX_WHILE_DISPLAY_CODE) {
                ScreenHelper.changeBrightFullOrDefault(true, activity)
            } else {
                ScreenHelper.changeBrightFullOrDefault(
                    isIntentionalFullBrightness,
                    activity,
                )
            }
        }
    }

    private fun registerObserver() {
        registerOneTimeBarcodeEvent()
        registerOneTimeQrCodeEvent()
        registerPaySerNoEvent()
        registerLoadingEvent()
        registerSettlementEvent()
        registerRemainingTimerValEvent()
        registerRemainingTimeOverEvent()
    }

    /**
     * Observers use viewLifecycleOwner, which exists by now because the view was already created;
     * they are removed with the view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The parent must be an AuPayFragment and the activity an AuPayActivity, or these casts
        // throw; the view model is the parent's own instance.
        viewModel = (parentFragment as AuPayFragment).barcodeViewModel
        auPayActivity = activity as AuPayActivity

        _dataBinding = FragmentBarcodeBinding.inflate(inflater, container, false).apply {
            barcodeViewModel = viewModel
        }
        // The tap toggle reads screenBrightness from these window parameters to decide which way
        // to switch.
        attributes = auPayActivity.window.attributes
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _dataBinding = null
    }

    /**
     * Leaving the screen stops code updates, reports that settlement is no longer awaited and
     * restores default brightness.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stop()
        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_CANCELED_AWAIT_SETTLEMENT)
        ScreenHelper.changeBrightFullOrDefault(false, activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val options = HomeComponent().loadOptions()

        // The tap toggle is wired only under the SWITCH_BY_USER_ACTION policy; other policies
        // leave the code area without a click listener.
        if (options.brightnessPolicy == AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION) {
            dataBinding.codeArea.setOnClickListener {
                // Toggle only when the loading flag is explicitly false
                if (UiEventHelper.isFastDoubleClick() || viewModel.isLoading.get() != false) {
                    return@setOnClickListener
                }
                // If brightness is currently 1.0f the flag becomes false and the screen returns to
                // default; any other value, such as 0.5f, sets it true and switches to full.
                isIntentionalFullBrightness = attributes.screenBrightness != 1.0f
                ScreenHelper.changeBrightFullOrDefault(
                    isIntentionalFullBrightness,
                    activity,
                )
            }
        }

        val params = dataBinding.codeArea.layoutParams as ViewGroup.MarginLayoutParams
        // The QR layout and the code area's top margin are chosen together so the spacing matches
        // whether the QR code is shown.
        if (HomeComponent().shouldShowQRCode()) {
            dataBinding.qrcodeLayout.visible()
            params.topMargin = resources.getDimensionPixelSize(
                R.dimen.jp_bravovel_aupay_code_area_top_bottom_margin_with_qr,
            )
        } else {
            dataBinding.qrcodeLayout.gone()
            params.topMargin = resources
                .getDimensionPixelSize(R.dimen.jp_bravovel_aupay_code_area_top_bottom_margin)
        }
        dataBinding.codeArea.layoutParams = params
    }

    /**
     * Sets both the observable isLoading flag, which the tap toggle checks, and the view model's
     * own loading state.
     */
    fun setLoading(isLoading: Boolean) {
        Timber.d("barcode isLoading:$isLoading")
        viewModel.isLoading.set(isLoading)
        viewModel.setLoading(isLoading)
    }

    /**
     * Only the flag and the placeholder images change here; brightness and view visibility are
     * left as they are.
     */
    fun showDummyCode() {
        viewModel.isLoading.set(true)
        setDummyCode()
    }

    fun start() {
        // A null payCodeInfo counts as missing through the safe calls, so both codes must be
        // non-empty before the view model starts; the info is fetched again for the start call.
        val payCodeInfo = HomeComponent().getPayCodeInfo()
        if (payCodeInfo?.oneTimeBarcode.isNullOrEmpty() || payCodeInfo?.oneTimeQrCode.isNullOrEmpty()
        ) {
            (parentFragment as AuPayFragment).showCommonError()
        } else {
            changeBrightness(false)
            viewModel.start(HomeComponent().getPayCodeInfo(), HomeComponent().getRemainingTime())
        }
    }

    /**
     * A remaining time of exactly 0 stops updates and shows the expired-code error; any other
     * value starts the view model with brightness forced to default instead of following the
     * policy.
     */
    fun startDuringGacha() {
        val remainingTime = HomeComponent().getRemainingTime()
        if (remainingTime != 0) {
            ScreenHelper.changeBrightFullOrDefault(false, auPayActivity)
            viewModel.start(HomeComponent().getPayCodeInfo(), HomeComponent().getRemainingTime())
        } else {
            viewModel.stop()
            showErrorScreen()
        }
    }
}
