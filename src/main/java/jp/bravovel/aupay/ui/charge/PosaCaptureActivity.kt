/*
 * Runs a camera scanning screen whose decoded text is handed to a web view. onCreate inflates the
 * layout, sizes the scan frame, wires the toolbar and links, and subscribes to the view model's
 * events. The view model is started in onResume and stopped in onPause. Through those events it
 * tells the activity to start or stop decoding, ask for camera permission, show dialogs, or open
 * the web view. Permission and dialog queries are answered by writing flags back onto the view
 * model, and the one dialog on screen is tracked in activeDialog.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.Size
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityPosaCaptureBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.charge.PosaChargeViewModel.Companion.CaptureStatus
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.helper.RequestPermissionHelper
import jp.bravovel.aupay.util.helper.ScreenHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PosaCaptureActivity : BaseActivity() {

    private lateinit var binding: JpBravovelAupayActivityPosaCaptureBinding
    private val viewModel by viewModel<PosaChargeViewModel>()
    /**
     * Holds the most recently created dialog. It is overwritten by each showAlertDialog call, read
     * when the view model asks whether a dialog is showing, and dismissed in onDestroy.
     */
    private var activeDialog: AlertDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")

        binding =
            JpBravovelAupayActivityPosaCaptureBinding.inflate(
                this.layoutInflater
            )
        setContentView(binding.root)

        initToolBar()
        // Observers are registered here, before viewModel.start() runs in onResume, so no start or
        // permission event is missed.
        registerObserver()

        // ステータス表示を非表示にする
        binding.barcodeView.statusView?.visibility = View.GONE

        val screenHelper = ScreenHelper
        val size = screenHelper.getDisplaySize(this)
        // The frame spans the full display width, and its height is four fifths of that width
        // using integer division; a 1080-pixel-wide display gives 1080 x 864.
        val barcodeViewSize = Size(size.x, size.x * 4 / 5)
        binding.barcodeView.getBarcodeView().setFramingRectSize(barcodeViewSize)

        binding.textViewGuide.setOnClickListener {
            startActivity(
                WebViewActivity.createNewWebViewIntent(
                    applicationContext,
                    getString(R.string.jp_bravovel_aupay_posa_guide_url)
                )
            )
        }
        // Opens the same URL that callWebViewForPosa uses, but with no scanned code attached.
        binding.textViewInput.setOnClickListener {
            startActivity(
                WebViewActivity.createNewWebViewIntent(
                    applicationContext,
                    getString(R.string.jp_bravovel_aupay_charge_awccard_url)
                )
            )
        }
    }

    public override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        // Pairs with stop() in onPause, so capture is only driven while the screen is in the
        // foreground.
        viewModel.start()
    }

    public override fun onPause() {
        super.onPause()
        Timber.d("onPause()")
        viewModel.stop()
    }

    public override fun onDestroy() {
        // A dialog still showing is dismissed so it is not left attached to the window of the
        // activity being destroyed.
        activeDialog?.let {
            Timber.d("showAlertDialog() not null　it.isShowing ${it.isShowing}")
            if (it.isShowing) {
                it.dismiss()
            }
            activeDialog = null
        }
        super.onDestroy()
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // カメラパーミッション要求のリクエストコード
        if (requestCode == 2) {
            // Exactly one granted result counts as permission. A denial, or an empty array from an
            // interrupted request, closes the screen.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("パーミッション要求: [許可]を押下.")
            } else {
                Timber.d("パーミッション要求: [許可しない]を押下.")
                finish()
            }
        }
    }

    private fun initToolBar() {
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
        binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_posa_action_bar_title))
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        // The close icon only finishes this activity; capture is stopped through onPause.
        binding.containerTab.toolbar.setOnCloseIconClickListener(object :
            PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    @TargetApi(23)
    private fun showCameraSettingDialog() {
        // The dialog cannot be cancelled, so the user must choose. Settings opens this app's
        // details page and leaves the screen open, while Cancel finishes it.
        showAlertDialog(
            title = CameraPermissionComponent().loadCameraSettingDialogTitle(),
            message = getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_contents),
            negativeText = getString(R.string.jp_bravovel_aupay_permission_dialog_button_cancel),
            positiveText = getString(R.string.jp_bravovel_aupay_permission_dialog_button_setting),
            dialogClickListener = { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        Timber.d("パーミッションの許可が必要な説明のダイアログ: [設定]押下.")
                        moveToAppSetting()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        Timber.d("パーミッションの許可が必要な説明のダイアログ: [キャンセル]押下.")
                        finish()
                    }
                }
            }
        )
    }

    private fun callWebViewForPosa(posaCode: String) {
        val map = HashMap<String, String>()
        map["POSA_CODE"] = posaCode

        // The decoded text goes straight to WebViewActivity together with the charge URL and this
        // activity as the context.
        WebViewActivity.callWebViewForPosa(
            this,
            getString(
                R.string.jp_bravovel_aupay_charge_awccard_url
            ),
            posaCode
        )
    }

    private fun showCaptureErrorDialog() {
        // OK dismisses the dialog and restarts the view model, which lets scanning resume after a
        // failed read.
        showAlertDialog(
            message = getString(R.string.jp_bravovel_aupay_permission_dialog_message_qr_code_capture_error),
            positiveText = getString(android.R.string.ok),
            dialogClickListener = { dialog, _ ->
                Timber.d("読み取り失敗ダイアログ: [OK]押下.")
                dialog.dismiss()
                viewModel.start()
            }
        )
    }

    private fun startCapture() {
        // バーコードソースの表示
        binding.barcodeView.resume()

        // Continuous decoding calls barcodeResult for every code found until stopCapture calls
        // stopDecoding, so each hit is forwarded to the view model.
        binding.barcodeView.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(barcodeResult: BarcodeResult) {
                viewModel.onCaptureComplete(barcodeResult.result.text)
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
                // 処理なし
            }
        })

        // カメラパーミッションの「今後表示しない」状態を初期化
        CameraPermissionComponent().initIsNotShowAgain()
    }

    /**
     * Pausing releases the camera preview, and stopDecoding then ends the callbacks set up in
     * startCapture.
     */
    private fun stopCapture() {
        // バーコードソースの非表示
        binding.barcodeView.pause()
        binding.barcodeView.getBarcodeView().stopDecoding()
    }

    private fun registerObserver() {
        registerCaptureEvent()
        registerCheckEnabledCameraPermissionEvent()
        registerCheckPermissionSettingDialogEvent()
        registerShowPermissionSettingDialogEvent()
        registerShowPermissionStandardDialogEvent()
        registerFinishCaptureCodeEvent()
        registerCheckIsShownDialogEvent()
    }

    private fun registerCaptureEvent() {
        viewModel.captureEvent.observe(this, "registerCaptureEvent", {
            // Only the start and cancel status values act here; any other value is ignored.
            when (it) {
                CaptureStatus.CAPTURE_START.status -> {
                    Timber.d("startCapture()")
                    startCapture()
                }
                CaptureStatus.CAPTURE_CANCEL.status -> {
                    Timber.d("stopCapture()")
                    stopCapture()
                }
            }
        })
    }

    private fun registerCheckPermissionSettingDialogEvent() {
        viewModel.checkPermissionSettingDialogEvent.observe(
            this,
            "registerCheckPermissionSettingDialogEvent",
            {
                // The activity only answers the query, by storing on the view model whether the
                // settings dialog should be shown.
                viewModel.isShownPermissionSettingDialogFlg =
                    RequestPermissionHelper.shouldShowCameraSettingDialog(this)
            }
        )
    }

    private fun registerShowPermissionSettingDialogEvent() {
        viewModel.showPermissionSettingDialogEvent.observe(
            this,
            "registerShowPermissionSettingDialogEvent",
            {
                Timber.d("showCameraSettingDialog()")
                showCameraSettingDialog()
            }
        )
    }

    private fun registerShowPermissionStandardDialogEvent() {
        viewModel.showPermissionStandardDialogEvent.observe(
            this,
            "registerShowPermissionStandardDialogEvent",
            {
                if (it) {
                    // A false value does nothing. The user's answer comes back through
                    // onRequestPermissionsResult.
                    RequestPermissionHelper.requestCameraPermissions(this)
                }
            }
        )
    }

    private fun registerCheckEnabledCameraPermissionEvent() {
        viewModel.checkEnabledCameraPermissionEvent.observe(
            this,
            "registerCheckEnabledCameraPermissionEvent",
            {
                // Stores the current camera permission state on the view model so it can decide
                // what to do next.
                viewModel.isEnabledCameraPermissionFlg =
                    RequestPermissionHelper.checkSelfCameraPermission(this)
            }
        )
    }

    private fun registerFinishCaptureCodeEvent() {
        viewModel.finishCaptureCodeEvent.observe(
            this,
            "registerFinishCaptureCodeEvent",
            {
                // This event carries either the error status or the decoded code itself. Any value
                // other than the error status, including an empty one, is treated as a code.
                if (it == CaptureStatus.CAPTURE_ERROR.status) {
                    Timber.d("showCaptureErrorDialog()")
                    showCaptureErrorDialog()
                } else {
                    Timber.d("callWebViewForPosa($it)")
                    callWebViewForPosa(it)
                }
            }
        )
    }

    private fun registerCheckIsShownDialogEvent() {
        viewModel.checkIsShownDialogEvent.observe(this, "registerCheckIsShownDialogEvent") {
            Timber.d("activeDialog is $activeDialog")
            // With no dialog created yet, the null check yields false.
            viewModel.isShownDialogFlg = activeDialog?.isShowing ?: false
        }
    }

    private fun moveToAppSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package URI for this app, so the settings screen opens on its own details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun showAlertDialog(
        title: String? = null,
        message: String,
        negativeText: String = "",
        positiveText: String,
        dialogClickListener: DialogInterface.OnClickListener
    ) {
        // Both buttons share one listener, which tells them apart by the which argument.
        val builder = AlertDialog.Builder(this)

        title?.let {
            builder.setTitle(it)
        }
        builder.setMessage(message)
        builder.setNegativeButton(negativeText, dialogClickListener)
        builder.setPositiveButton(positiveText, dialogClickListener)
        builder.setCancelable(false)
        // The new dialog replaces the reference to any earlier one without dismissing it.
        activeDialog = builder.create()

        activeDialog?.let {
            // The window feature is requested after create() but before show(), because it has to
            // be set before the dialog's content is installed.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.show()
        }
    }
}
