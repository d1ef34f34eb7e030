/*
 * Drives a camera screen that scans a charge QR code for the Seven Bank or Lawson Bank flow and
 * hands the decoded text to SevenChargeViewModel. The bank type comes from the fragment arguments
 * and picks the toolbar title, the explanation URL, the error wording and the success page.
 * onResume calls start(), which checks the open dialog, the retry state and the camera permission
 * before continuous decoding begins; onPause stops the camera. A decoded result becomes a
 * SevenChargeRequest, and the view model's events then drive the progress overlay, the error
 * dialog, the success web view, logout and retry. A single tracked dialog keeps capture from
 * restarting while it is visible.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.Size

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest
import jp.bravovel.aupay.databinding.FragmentAtmCaptureBinding
import jp.bravovel.aupay.ui.BaseFragment
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AtmChargeComponent
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RequestPermissionHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.ScreenHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import jp.bravovel.aupay.util.helper.VTKTHelper

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class SevenChargeCaptureFragment : BaseFragment() {

    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    private val binding get() = checkNotNull(_binding)
    private var _binding: FragmentAtmCaptureBinding? = null

    /**
     * Set in onAttach and used later by the explanation click and the success handler; as a
     * lateinit it throws if read before onAttach.
     */
    private lateinit var appContext: Context

    private val viewModel: SevenChargeViewModel by viewModel()

    /**
     * Read from the "chargeBankType" argument. A null or unknown value falls to the else branch of
     * each comparison: Seven wording in onViewCreated, and the Lawson URL and flag in
     * onFinishReadQrCodeEvent.
     */
    private var bankType: String? = null

    /**
     * Holds the last dialog built by showAlertDialog. start() reads its isShowing state so the
     * camera is not resumed behind an open dialog, and onDestroy dismisses and clears it.
     */
    private var activeDialog: AlertDialog? = null

    private companion object {
        /**
         * onRequestPermissionsResult handles only results with this code and ignores any other.
         */
        const val DIALOG_REQ_CODE_PERMISSION = 2
    }

    /**
     * 銀行種別区分により、説明画面のタイトルや説明文URLを出し変える
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bankType = arguments?.getString("chargeBankType")
        Timber.d("bankType $bankType")

        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
        val explanationUrl: String
        // Only an exact match with the Lawson type selects the Lawson title and URL; everything
        // else uses the Seven Bank strings.
        if (bankType == ChargeBankType.LAWSON.type) {
            binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_lawson_bank_charge_title))
            explanationUrl = getString(R.string.jp_bravovel_aupay_lawson_bank_charge_explanation_url)
        } else {
            binding.containerTab.toolbar.setTitleText(getString(R.string.seven_bank_charge_title))
            explanationUrl = getString(R.string.jp_bravovel_aupay_seven_bank_charge_explanation_url)
        }
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        binding.containerTab.toolbar.setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                activity?.finish()
            }
        })

        binding.displayAtmChargeExplanation.setOnClickListener {
            // Drops rapid repeat taps so only one web view is started.
            if (UiEventHelper.isFastDoubleClick()) {
                return@setOnClickListener
            }

            val intent = WebViewActivity.createNewWebViewIntent(appContext, explanationUrl)
            intent.putExtra("chargeBankType", bankType)
            startActivity(intent)
        }

        val statusView = binding.barcodeView.statusView
        statusView?.visibility = View.GONE
        // The framing rect is full display width by four fifths of it, e.g. 1080 gives 1080x864;
        // with no activity both sides are 0.
        val displayWidth = activity?.let { ScreenHelper.getDisplaySize(it).x } ?: 0
        val size = Size(displayWidth, displayWidth * 4 / 5)
        binding.barcodeView.getBarcodeView().setFramingRectSize(size)
        // Sends false through the progress event, which onShowQrReadDialogChanged turns into
        // View.GONE for the progress layout.
        viewModel.showQrReadDialogEvent.call(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentAtmCaptureBinding.inflate(layoutInflater, container, false).run {
        _binding = this
        root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Observers are bound to viewLifecycleOwner, which exists only once the view has been
        // created.
        super.onActivityCreated(savedInstanceState)
        // Observerの登録
        registerObserver()
    }

    override fun onResume() {
        super.onResume()
        // The camera runs only between onResume and onPause.
        start()
    }

    override fun onPause() {
        super.onPause()
        stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // BindingをNullに
        _binding = null
    }

    override fun onDestroy() {
        // Cancels any pending charge request before tearing down the dialog reference.
        viewModel.cancelFetch()
        Timber.d("showAlertDialog() not null　it.isShowing ${isDialogShown()}")
        if (isDialogShown()) {
            activeDialog?.dismiss()
        }

        this.activeDialog = null

        super.onDestroy()
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            DIALOG_REQ_CODE_PERMISSION -> {
                // Only exactly one granted result counts as permission given; a denial or an empty
                // result finishes the host activity.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 許可が押された時
                    Timber.d("パーミッション要求: [許可]を押下.")
                } else { // 許可しない場合
                    Timber.d("パーミッション要求: [許可しない]を押下.")
                    activity?.finish()
                }
            }
        }
    }

    /**
     * ライフサイクルLiveDataの登録
     */
    private fun registerObserver() {
        registerShowErrorEvent()
        registerShowQrReadDialogEvent()
        registerRetryInfoEvent()
        registerFinishReadQrCodeEvent()
        registerRequestLogoutEvent()
    }

    // region ライフサイクルLiveDataの登録処理
    private fun registerFinishReadQrCodeEvent() {
        viewModel.finishReadQrCodeEvent.observe(
            viewLifecycleOwner,
            "finishReadQrCodeEvent",
            ::onFinishReadQrCodeEvent
        )
    }

    private fun registerShowQrReadDialogEvent() {
        viewModel.showQrReadDialogEvent.observe(
            viewLifecycleOwner,
            "showQrReadDialogEvent",
            ::onShowQrReadDialogChanged
        )
    }

    private fun registerShowErrorEvent() {
        viewModel.showErrorEvent.observe(viewLifecycleOwner, "showErrorEvent", ::onShowErrorEvent)
    }

    private fun registerRequestLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(viewLifecycleOwner, "isNeedForceLogoutEvent", ::forwardRequestLogout)
    }

    private fun registerRetryInfoEvent() {
        viewModel.retryInfoEvent.observe(viewLifecycleOwner, "retryInfoEvent", ::onRetryInfoEvent)
    }

    // endregion

    /**
     * カメラ開始.
     */
    fun start() {
        Timber.d("start()")

        // Returns without touching the camera while a dialog is visible or once RetryHelper
        // reports a retry.
        if (isDialogShown() || RetryHelper.isRetried()) {
            return
        }
        // With permission, capture starts at once. Without it, the settings explanation dialog or
        // the system permission request is chosen by RequestPermissionHelper.
        if (isEnabledCameraPermission()) { // カメラ許可状態
            startCapture()
            return
        } else {
            // パーミッションが許可されていない時
            if (shouldShowCameraSettingDialog()) {
                showCameraSettingDialog()
                return
            } else {
                showRequestCameraPermissionDialog()
            }
        }
    }

    /**
     * カメラ停止.
     */
    fun stop() {
        Timber.d("stop()")
        stopCapture()
    }

    /**
     * QRコード読み取り完了後、持ちされる処理.
     *
     * @param qrCode  読み取ったQRコード
     * @param bankType 銀行種別区分
     */
    fun onCaptureComplete(qrCode: String?, bankType: String?) {
        Timber.d("onCaptureComplete()")
        // A null or empty code gives no request, so the method returns early and continuous
        // decoding keeps running.
        val request = createRequestParameter(qrCode, bankType) ?: return
        // Stops the camera first so no further decode callbacks fire, then cancels any earlier
        // fetch before starting the new charge.
        stopCapture()
        viewModel.cancelFetch()
        viewModel.sevenCharge(request)
    }

    /**
     * Show alert dialog.
     *
     * @param title       タイトル
     * @param message     メッセージ
     * @param negative    negativeText
     * @param positive    positiveText
     * @param clickEvent  event
     */
    private fun showAlertDialog(
        title: String? = null,
        message: String,
        negative: String = "",
        positive: String,
        clickEvent: DialogInterface.OnClickListener
    ) {
        // With no activity nothing is shown and activeDialog keeps its previous value.
        activity?.let { notNullActivity ->
            AlertDialog.Builder(notNullActivity).apply {
                title?.let { setTitle(title) }
                setMessage(message)
                // Both buttons share one listener, and callers tell them apart by the `which`
                // argument.
                setNegativeButton(negative, clickEvent)
                setPositiveButton(positive, clickEvent)
                // Not cancelable, so only a button press closes the dialog.
                setCancelable(false)
            }.create().also {
                this.activeDialog = it
                // The window feature is requested before show(), which is the only point where it
                // takes effect.
                activeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activeDialog?.show()
            }
        }
    }

    /**
     * QR読み取りエラーMSGを表示
     */
    private fun showCaptureErrorDialog(errorType: Int? = 1) {
        Timber.d("showCaptureErrorDialog:errorType=$errorType")
        val captureErrorDialogMsg: String
        // Codes 14 and 12 pick fixed messages, 13 picks a message by bankType, and any other code,
        // including the default 1, falls to the generic capture error.
        captureErrorDialogMsg = when (errorType) {
            14 -> {
                getString(R.string.jp_bravovel_aupay_read_seven_qr_invalid_in_seven_error)
            }
            12 -> {
                getString(R.string.jp_bravovel_aupay_read_seven_qr_invalid_in_lawson_error)
            }
            13 -> {
                if (bankType == ChargeBankType.LAWSON.type) {
                    getString(R.string.jp_bravovel_aupay_read_invalid_qr_in_lawson_error)
                } else {
                    getString(R.string.jp_bravovel_aupay_read_invalid_qr_in_seven_error)
                }
            }
            else -> {
                getString(R.string.jp_bravovel_aupay_permission_dialog_message_qr_code_capture_error)
            }
        }
        showAlertDialog(
            message = captureErrorDialogMsg,
            positive = getString(android.R.string.ok),
            clickEvent = DialogInterface.OnClickListener { dialog, _ ->
                Timber.d("読み取り失敗ダイアログ: [OK]押下.")
                dialog.dismiss()
                // Once the dialog is dismissed, isDialogShown() is false, so start() can resume
                // capture unless a retry is flagged.
                start()
            })
    }

    /**
     * カメラ許可を要求の説明を表示
     *
     */
    private fun showCameraSettingDialog() {
        val cameraSettingDialogTitle = CameraPermissionComponent().loadCameraSettingDialogTitle()

        // ダイアログを作成してリスナーをセットし表示
        showAlertDialog(
            title = cameraSettingDialogTitle,
            message = getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_contents),
            negative = getString(R.string.jp_bravovel_aupay_permission_dialog_button_cancel),
            positive = getString(R.string.jp_bravovel_aupay_permission_dialog_button_setting),
            clickEvent = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        Timber.d("パーミッションの許可が必要な説明のダイアログ: [設定]押下.")
                        // Opens this app's settings page so the user can grant the camera
                        // permission by hand.
                        moveToAppSetting()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        Timber.d("パーミッションの許可が必要な説明のダイアログ: [キャンセル]押下.")
                        // Cancel ends the whole screen, because scanning cannot go on without the
                        // camera.
                        activity?.finish()
                    }
                    else -> {}
                }
            } )
    }

    /**
     * 許可同意ダイアログ表示(パーミッション)
     */
    private fun showRequestCameraPermissionDialog() {
        RequestPermissionHelper.requestCameraPermissions(this)
    }

    // region コンポーネント・ヘルパー経由・使用メソッド
    private fun shouldShowCameraSettingDialog() = RequestPermissionHelper.shouldShowCameraSettingDialog(this)

    private fun isEnabledCameraPermission() = hasCameraPermission()

    /**
     * With no dialog yet created this is false.
     */
    private fun isDialogShown() = activeDialog?.isShowing ?: false

    private fun createRequestParameter(qrCode: String?, bankType: String?): SevenChargeRequest? {
        Timber.d("createRequestParameter()")
        // Rejects null and "", so the charge API is called only with a non-empty code.
        if (qrCode.isNullOrEmpty()) {
            Timber.d("createRequestParameter() failed. qrCode: $qrCode")
            return null
        }
        return SevenChargeRequest(qrCode, bankType)
    }

    /**
     * With no context (fragment detached) this reports no permission, which sends start() down the
     * permission branches.
     */
    private fun hasCameraPermission() = context?.let {
        RequestPermissionHelper.checkSelfCameraPermission(it)
    } ?: false

    private fun getViewVisibility(isVisible: Boolean) = if (isVisible) View.VISIBLE else View.GONE

    /**
     * カメラ読み取り開始
     */
    private fun startCapture() {
        val barcodeCallback: BarcodeCallback = object : BarcodeCallback {
            // Called for each decoded barcode while decoding is continuous; onCaptureComplete
            // stops the camera once a usable code arrives.
            override fun barcodeResult(barcodeResult: BarcodeResult) {
                onCaptureComplete(barcodeResult.text, bankType)
            }

            override fun possibleResultPoints(possibleResultPoints: MutableList<ResultPoint>) {
                // NOP
            }

        }

        // The preview is resumed before decoding is attached, and the "don't show again" state is
        // reset once capture has started.
        binding.barcodeView.resume()
        binding.barcodeView.decodeContinuous(barcodeCallback)
        CameraPermissionComponent().initIsNotShowAgain()
    }

    /**
     * カメラ読み取り停止.
     */
    private fun stopCapture() {
        binding.barcodeView.pause()
        // Pauses the camera and also stops the decoder, so no callback arrives after stop.
        binding.barcodeView.getBarcodeView().stopDecoding()
    }

    /**
     * アプリ設定画面を表示
     */
    fun moveToAppSetting() {
        activity?.let {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package: URI from the host activity's package name for the app details
            // screen.
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            startActivity(intent)
        }
    }
    // endregion

    // region ライフサイクルLiveDataのonChanged時の処理
    /**
     * LiveData変更時の処理
     */
    private fun onFinishReadQrCodeEvent(model: SevenChargeModel) {

        // Skips navigation if the fragment is no longer attached when the event arrives.
        if (isAdded) {
            val explanationUrl: String
            // Only the Seven type takes the Seven branch. Each branch saves its own
            // capture-success flag before the instructions page is opened.
            if (bankType == ChargeBankType.SEVEN.type) {
                explanationUrl =
                    getString(R.string.jp_bravovel_aupay_seven_bank_charge_payment_instructions_url)
                AtmChargeComponent().saveSuccessSevenChargeCapture(true)
            } else {
                explanationUrl =
                    getString(R.string.jp_bravovel_aupay_lawson_bank_charge_payment_instructions_url)
                AtmChargeComponent().saveSuccessLawsonChargeCapture(true)
            }

            val intent = WebViewActivity.createIntent(appContext, explanationUrl)
            intent.putExtra("chargeBankType", bankType)
            startActivity(intent)
        }
    }

    /**
     * QR読み取り中ダイアログ表示
     */
    private fun onShowQrReadDialogChanged(isShow: Boolean) {
        if (isAdded) {
            // True shows the progress layout and false hides it with GONE.
            binding.includeProgress.progressLayout.visibility = getViewVisibility(isShow)
        }
    }

    /**
     * QR読み取りエラーダイアログ表示
     */
    private fun onShowErrorEvent(errorType: Int) {
        if (isAdded) {
            showCaptureErrorDialog(errorType)
        }
    }

    /**
     * ログアウト
     */
    private fun forwardRequestLogout(needForceLogout: Boolean) {
        // The boolean is not read, so every emission of the event shows the logout dialog.
        LogoutHelper.createLogoutDialog(context)?.show()
    }
    // endregion

    /**
     * リトライ処理
     */
    private fun onRetryInfoEvent(unit: Unit?) {
        Timber.d("RetryInfoEvent")
        // A null value is ignored. With an activity the VTKT update web view is started; otherwise
        // a logout request message is sent to the app.
        unit?.also {
            activity?.let { VTKTHelper.startUpdateVTKTWebViewActivity(it) }
                ?: AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
        }
    }
}
