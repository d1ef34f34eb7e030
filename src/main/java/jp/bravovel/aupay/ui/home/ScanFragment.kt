/*
 * Runs the in-app QR scanner: it checks camera permission, decodes one QR code at a time, passes
 * it to the shared ReadQrCodeViewModel, and reacts to that view model's events with reading,
 * confirmation, error, logout, URL and settlement screens. The flow runs startQrReadCamera, then
 * checkCameraPermissions, then setDecodeBarcode, then qrRead, which pauses the camera while the
 * request runs. Closing a dialog calls startQrReadCamera again to restart scanning. The dialog
 * fields, retryData and isShowPermissionDialog are shared state read across callbacks. onAttach,
 * onCreateView and onActivityCreated must run in that order, because later steps use appContext,
 * the binding, the view model and decoratedBarcodeView set by earlier ones.
 */
package jp.bravovel.aupay.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.PermissionChecker
import androidx.lifecycle.MutableLiveData
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.JpBravovelAupayDialogQrReadBinding
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentQrReadBinding
import jp.bravovel.aupay.ui.BaseFragment
import jp.bravovel.aupay.ui.dialog.QrReadConfirmDialog
import jp.bravovel.aupay.ui.dialog.QrReadConfirmInputDialog
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.shouldUpdate
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RequestPermissionHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.UiEventHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Must be hosted as a child of AuPayFragment, because onCreateView, startQrReadCamera and several
 * observers cast parentFragment to that type and fail on any other parent.
 */
internal class ScanFragment : BaseFragment() {

    companion object {
        const val TAG = "ScanFragment"
        /**
         * Returns the one eagerly created ScanFragment, so every caller shares the same object and
         * the same field values.
         */
        val instance: ScanFragment
            get() = scanFragment

        private val scanFragment: ScanFragment = ScanFragment()
    }

    /**
     * Assigned in onAttach; checkCameraPermissions and moveUrl read it, so neither may run before
     * the fragment is attached.
     */
    private lateinit var appContext: Context
    /**
     * Becomes true once a permission result has arrived; while it is true, checkCameraPermissions
     * shows the in-page permission error instead of asking again. initShowPermissionDialogState
     * and onDestroy reset it.
     */
    private var isShowPermissionDialog = false
    /**
     * Assigned in onActivityCreated from the binding; onPause reads it to decide whether the
     * camera must be paused.
     */
    private lateinit var decoratedBarcodeView: QrBarcodeView
    private lateinit var viewModel: ReadQrCodeViewModel
    /**
     * Registered in onAttach, before the fragment is created, as the Activity Result API requires;
     * its result goes to returnFromCokeMiniWebView.
     */
    private lateinit var startCokeMiniWebViewForResult: ActivityResultLauncher<Intent>
    /**
     * A non-null value in this field or the three below means the dialog is tracked;
     * isShowingDialog, isDisplayingDialog and dismissDialog all read them.
     */
    private var qrReadConfirm: QrReadConfirmDialog? = null
    private var qrReadConfirmInput: QrReadConfirmInputDialog? = null
    private var readErrorDialog: AlertDialog? = null
    private var readDialog: AlertDialog? = null
    /**
     * Fed by setLoading; its observer reacts only to true, showing error case 0 and stopping the
     * camera.
     */
    private val _loadingEvent = MutableLiveData(false)
    private var _dataBinding: JpBravovelAupayFragmentQrReadBinding? = null
    /**
     * Throws if read before onCreateView assigns the backing field.
     */
    private val dataBinding get() = _dataBinding!!
    /**
     * Holds the last request so the token-refresh handler in setRetryObject can replay it. qrRead
     * stores the code with an empty payment, and onAmountConfirm stores the payment with an empty
     * code. Closing a dialog and onDestroy clear it.
     */
    private var retryData: ReadQrCodeViewModel.RetryData? = null

    /**
     * Camera permission check
     *
     * @return Permission check result(true:Grant/false:Deny)
     */
    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("WrongConstant")
    private fun checkCameraPermissions(): Boolean {
        // When permission is granted, this hides the error area, arms decoding and returns true.
        // When it is denied, it shows error case 10 if a permission result already arrived, or
        // otherwise requests permission and returns false.
        Timber.d("checkCameraPermissions()")
        val cameraPermissionStatus =
            PermissionChecker.checkSelfPermission(appContext, Manifest.permission.CAMERA)

        return if (cameraPermissionStatus == PermissionChecker.PERMISSION_GRANTED) {
            Timber.d("Camera permission dialog state is PERMISSION_GRANTED")
            updateError(false)
            setDecodeBarcode()

            true
        } else {
            if (isShowPermissionDialog) {
                Timber.d("Camera permission dialog showed already")
                showQrReadError(10)
            } else {
                // The reloadable flag is cleared before the system permission dialog appears; the
                // dismiss listeners of this fragment's dialogs set it back to true.
                HomeComponent().saveIsReloadable(false)
                RequestPermissionHelper.requestCameraPermissions(this)
            }
            false
        }
    }

    /**
     * QR settlement information debug data overwriting process
     *
     * @param info QR settlement information
     * @return QR settlement information
     */
    private fun debugQrSettlementInfo(info: QrSettlementInfoModel): QrSettlementInfoModel {
        // Copies every field unchanged except procDtime, which is replaced by a fixed timestamp
        // string.
        return QrSettlementInfoModel(
            auId = info.auId,
            payId = info.payId,
            paySerNo = info.paySerNo,
            payErrMsg = info.payErrMsg,
            procDtime = "20190303120000",
            procType = info.procType,
            procTypeName = info.procTypeName,
            payWay = info.payWay,
            voucherNo = info.voucherNo,
            merchantId = info.merchantId,
            merchantName = info.merchantName,
            storeId = info.storeId,
            storeName = info.storeName,
            payAmt = info.payAmt,
            dscntAmt = info.dscntAmt,
            paymntAmt = info.paymntAmt,
            inqTo = info.inqTo,
            tranId = info.tranId
        )
    }

    /**
     * Dialog dismiss
     */
    private fun dismissDialog() {
        // Called from onDestroy. AlertDialogs are dismissed only if showing and DialogFragments
        // only if resumed; each reference is then nulled so isDisplayingDialog reports false
        // afterwards.
        Timber.d("dismissDialog()")
        dismissReadingDialog()
        if (readErrorDialog != null) {
            Timber.d("readErrorDialog() not null　it.isShowing ${readErrorDialog?.isShowing}")
            readErrorDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
            readErrorDialog = null
        }
        // A confirm-input dialog that is not resumed is not dismissed, but its reference is still
        // dropped.
        if (qrReadConfirmInput != null) {
            Timber.d("qrReadConfirmInput() isResumed ${qrReadConfirmInput?.isResumed}")
            qrReadConfirmInput?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
            qrReadConfirmInput = null
        }
        if (qrReadConfirm != null) {
            Timber.d("qrReadConfirm() isResumed ${qrReadConfirm?.isResumed}")
            qrReadConfirm?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
            qrReadConfirm = null
        }
    }

    /**
     * Close qrReadConfirm screen
     */
    private fun dismissQrReadConfirmDialogIfNeeded() {
        // Calls updateProgressVisibility(false) before dismissing a resumed confirm dialog. The
        // reference is nulled in every case, even when the dialog was not resumed.
        Timber.d("dismissQrReadConfirmDialog() isResumed = ${qrReadConfirm?.isResumed}")
        qrReadConfirm?.apply {
            if (isResumed) {
                updateProgressVisibility(false)
                dismiss()
            }
        }

        qrReadConfirm = null
    }

    /**
     * Dismiss reading dialog
     */
    private fun dismissReadingDialog() {
        // Dismisses the reading dialog if it is visible and always forgets it, so the next
        // showReadDialog(true) can create a new one.
        Timber.d("dismissReadingDialog()")
        if (readDialog != null) {
            Timber.d("readDialog() not null　it.isShowing ${readDialog?.isShowing}")
            readDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
            readDialog = null
        }
    }

    /**
     * Showing dialog check
     *
     * @return Showing dialog flg
     */
    private fun isShowingDialog(): Boolean {
        // Counts the DialogFragments only while resumed, unlike isDisplayingDialog, which counts
        // any non-null reference. setDecodeBarcode uses this check so the camera does not restart
        // behind an open dialog.
        if (readDialog?.isShowing == true) {
            return true
        }

        if (readErrorDialog?.isShowing == true) {
            return true
        }

        if (qrReadConfirmInput?.isResumed == true) {
            return true
        }

        if (qrReadConfirm?.isResumed == true) {
            return true
        }

        return false
    }

    /**
     * Move to external URL on the web or this app
     *
     * @param url External URL
     */
    private fun moveUrl(url: String) {
        // The scheme payment cache is cleared before every navigation. AU_WALLET_HTTPS URLs are
        // converted by getBrowseUrl. Blacklisted results go to an external app, and the rest open
        // in WebViewActivity for a result. au PAY app scheme URLs get a transition dialog. Any
        // other URL opens externally if blacklisted, or in WebViewActivity without a result.
        SchemePaymentInfoCacheHelper.clear()

        if (url.startsWith(SchemeType.AU_WALLET_HTTPS.schemeUrl)) {
            val browseUrl = SchemeHelper.getBrowseUrl(url)
            if (BlackListHelper.isBlackListUrl(browseUrl)) {
                val intentImplicit = Intent(Intent.ACTION_VIEW, Uri.parse(browseUrl))
                startActivity(intentImplicit)
            } else {
                val intent = Intent(appContext, WebViewActivity::class.java).apply {
                    data = Uri.parse(browseUrl)
                }
                // Launched for a result so that returnFromCokeMiniWebView clears the payment state
                // when the web view returns.
                startCokeMiniWebViewForResult.launch(intent)
            }
        } else if (SchemeHelper.isAuPayAppScheme(url)) {
            activity?.let {
                with(
                    WebViewActivity.getTransitionAuPayAppDialogBuilder(
                        it,
                        SchemeType.AU_WALLET_TOP.schemeUrl,
                        getString(R.string.jp_bravovel_aupay_redirect_download_url),
                        viewModel.auPayAppDialogButtonClickListener(url)
                    ).create()
                ) {
                    // Back or an outside tap cancels the dialog, and cancelling restarts scanning;
                    // button clicks go to the listener the view model builds from the URL.
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    setOnCancelListener {
                        startQrReadCamera()
                    }
                    show()
                    // AlertDialog buttons exist only after show(), so the all-caps setting has to
                    // come after it; the safe call skips a missing positive button.
                    getButton(DialogInterface.BUTTON_POSITIVE)?.isAllCaps = false
                }
            }
        } else {
            if (BlackListHelper.isBlackListUrl(url)) {
                val intentImplicit = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intentImplicit)
            } else {
                activity?.run { startActivity(WebViewActivity.createIntent(appContext, url)) }
            }
        }
    }

    /**
     * Payment info and the scheme cache are cleared on every return. The SDK is stopped only for
     * RESULT_OK while the stored pay mode is ONETIME.
     */
    private fun returnFromCokeMiniWebView(webViewActivityResult: ActivityResult) {
        HomeComponent().clearPaymentInfo()
        SchemePaymentInfoCacheHelper.clear()
        if (webViewActivityResult.resultCode == Activity.RESULT_OK && HomeComponent().loadOptions().payMode == AuPayFacade.PayMode.ONETIME) {
            AuPayFacade.stopSDK()
        }
    }

    private fun setBarcodeView() {
        Timber.d("setBarcodeView")
        // System metrics describe the whole display, independent of this fragment's window or
        // configuration.
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // Barcode area height in dp: 60% of the screen height
        val finderBottomWakuPx2 =
            displayMetrics.heightPixels * 0.6 / displayMetrics.density
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Example: heightPixels 2000 and density 2.5 give 2000*0.6/2.5 = 480 dp; minus 20
                // is 460 dp, and times 2.5 is 1150 px, so the area is 20 dp shorter than 60% of
                // the screen.
                height = ((finderBottomWakuPx2 - 20) * displayMetrics.density).toInt()
            }
        dataBinding.barcodeArea.let {
            it.layoutParams = layoutParams
            Timber.d("finderBottomWakuPx2 ${it.layoutParams.height}")
        }
    }

    /**
     * Set barcode callback
     */
    private fun setDecodeBarcode() {
        // Returns without arming the decoder or resuming the camera while any tracked dialog is
        // visible or resumed.
        if (isShowingDialog()) {
            return
        }

        // decodeSingle delivers one result and then stops decoding, so each new scan needs another
        // call here, reached through startQrReadCamera.
        decoratedBarcodeView.decodeSingle(object : BarcodeCallback {
            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
            override fun barcodeResult(result: BarcodeResult?) {
                Timber.d("barcodeResult${result?.text}")
                // A null result is skipped, and no request is sent.
                if (result != null) {
                    qrRead(result.text)
                }
            }
        }
        )

        // The camera is resumed only after the callback is registered, so the first frame already
        // has a receiver.
        onBarcodeView(true)
    }

    /**
     * Set object to use retry API after token refresh
     *
     * @param type APIType Use for API retry after token updated
     */
    private fun setRetryObject(type: RetryHelper.APIType) {
        // Registers the handler that receives the refreshed token, then asks for the refresh. An
        // empty token shows the logout dialog and stops the camera. Otherwise the retry is
        // replayed from retryData: QR_READ reruns qrRead with the stored code, QR_PAY reruns qrPay
        // with the stored amount, and other types do nothing. A missing retryData replays empty
        // strings.
        RetryHelper.setRetryObject(object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                // The retrying flag is set before checking the token, so it is set on both the
                // logout path and the replay path.
                RetryHelper.isRetryingOnTop = true

                if (refreshedToken.isEmpty()) {
                    val dialog = LogoutHelper.createLogoutDialog(context)
                    dialog?.run {
                        setOnDismissListener {
                            HomeComponent().saveIsReloadable(true)
                            dismissQrReadConfirmDialogIfNeeded()
                        }
                        show()
                    }
                    onBarcodeView(false)
                } else {
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)

                    when (type) {
                        RetryHelper.APIType.QR_READ -> {
                            qrRead(retryData?.qrcode ?: "")
                        }
                        RetryHelper.APIType.QR_PAY -> {
                            viewModel.qrPay(retryData?.payment ?: "")
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        // With LOLaHelper enabled, the refresh runs through VTKTHelper's web view activity, and
        // without an activity a logout request goes to the host app instead; otherwise the host
        // app is asked to refresh.
        if (LOLaHelper.isEnable) {
            activity?.run { VTKTHelper.startUpdateVTKTWebViewActivity(this) } ?: kotlin.run { AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT) }
        } else {
            AuPayFacade.sendRefreshVtktToApp()
        }
    }

    private fun showConfirm(
        storeName: String?, payment: String, logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?
    ) {
        Timber.d("showConfirim() $storeName ${payment} $logicalCouponId ${setCouponMsg} ${setCouponMsgColor}")
        // Uses the READ dialog type, because the scanned code already carried the amount.
        showQrReadConfirm(QrReadConfirmDialog.DialogType.DIALOG_TYPE_READ.type, storeName, payment, logicalCouponId,setCouponMsg,setCouponMsgColor)
    }

    private fun showConfirmInput(
        storeName: String?, logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?
    ) {
        Timber.d("showConfirim() $storeName ${logicalCouponId} ${setCouponMsg} ${setCouponMsgColor}")
        // Passes an empty payment so the input dialog starts without an amount.
        showQrReadConfirmInput(storeName, "", logicalCouponId, setCouponMsg, setCouponMsgColor)
    }

    private fun showQrReadConfirm(
        dialogType: Int, storeName: String?, payment: String, logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?
    ) {
        Timber.d("showQrReadConfirm() $dialogType $storeName $payment ${setCouponMsg} ${setCouponMsgColor}")
        // onClose resets the retry state, restarts scanning and clears the scheme cache.
        // onAmountConfirm records the amount for retry before calling qrPay. onInputCancel reopens
        // the amount input with the same store and coupon values.
        qrReadConfirm = QrReadConfirmDialog().apply {
            callback = (object :
                (QrReadConfirmDialog.DialogListener) {
                override fun onClose() {
                    Timber.d("onClose()")
                    qrReadConfirm = null
                    retryData = null
                    startQrReadCamera()
                    SchemePaymentInfoCacheHelper.clear()
                }
                override fun onAmountConfirm() {
                    Timber.d("onAmountConfirm() $storeName $payment")
                    retryData = ReadQrCodeViewModel.RetryData(qrcode = "", payment = payment)
                    viewModel.qrPay(payment)
                }
                override fun onInputCancel() {
                    Timber.d("onInputCancel() $storeName $payment $logicalCouponId ${setCouponMsg} ${setCouponMsgColor}")
                    // The input dialog is opened before this dialog's reference is cleared; that
                    // dialog's onOk leads back here with the DIALOG_TYPE_INPUT type.
                    showQrReadConfirmInput(storeName, "", logicalCouponId,setCouponMsg,setCouponMsgColor)
                    qrReadConfirm = null
                }
            })
        }
        Bundle().apply {
            putInt("dialog_type", dialogType)
            // store_name is left out when null, but the coupon keys are written even when their
            // values are null.
            storeName?.also { putString("store_name", it) }
            putString("payment", payment)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
            qrReadConfirm?.arguments = this
        }

        // The dialog is shown only when the lifecycle allows updates, but the field is assigned
        // either way.
        if (lifecycle.shouldUpdate()) {
            qrReadConfirm?.show(childFragmentManager, "confirm")
        }
    }

    private fun showQrReadConfirmInput(
        storeName: String?, payment: String = "", logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?
    ) {
        Timber.d("showQrReadConfirmInput() $storeName $payment ${setCouponMsg} ${setCouponMsgColor}")
        // onOk hands the typed amount to a DIALOG_TYPE_INPUT confirm dialog, then drops this
        // reference. onClose clears the retry data and restarts scanning.
        qrReadConfirmInput = QrReadConfirmInputDialog().apply {
            callback = (object :
                (QrReadConfirmInputDialog.DialogListener) {
                override fun onClose() {
                    Timber.d("onClose()")
                    qrReadConfirmInput = null
                    retryData = null
                    startQrReadCamera()
                }
                override fun onOk(inputPayment: String) {
                    Timber.d("onOk() $inputPayment")
                    showQrReadConfirm(
                        QrReadConfirmDialog.DialogType.DIALOG_TYPE_INPUT.type, storeName, inputPayment, logicalCouponId
                        ,setCouponMsg,setCouponMsgColor
                    )
                    qrReadConfirmInput = null
                }
            })
        }
        Bundle().apply {
            storeName?.also { putString("store_name", it) }
            // Only this dialog receives logical_coupon_ID; the confirm dialog gets the coupon ID
            // only through the captured callback values.
            putString("logical_coupon_ID", logicalCouponId)
            putString("payment", payment)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
            qrReadConfirmInput?.arguments = this
        }

        if (lifecycle.shouldUpdate()) {
            qrReadConfirmInput?.show(childFragmentManager, "confirmInput")
        }
    }

    /**
     * Error display
     *
     * @param errorType error type
     */
    private fun showQrReadError(errorType: Int) {
        // Handles only cases 0, 1, 11 and 10; any other value changes nothing.
        Timber.d("showQrCodeError errorType:$errorType")
        when (errorType) {
            // Reading code or showing dummy
            0 -> {
                // Case 0 hides the settings button and shows the reading message in the in-page
                // error area in place of the scanner.
                Timber.d("showQrReadError READING_CODE_OR_SHOW_DUMMY")
                dataBinding.readErrorBtn.gone()
                dataBinding.readErrorTxt.text = getText(R.string.jp_bravovel_aupay_qr_reading_or_show_dummy)
                updateError(true)
            }
            // Public error
            1 -> {
                // Case 1 builds the dialog only when the lifecycle allows it, while case 11 below
                // always builds and stores its dialog and gates only show().
                if (lifecycle.shouldUpdate()) {
                    val readErrorDialogBuilder = AlertDialog.Builder(activity).apply {
                        setCancelable(false)
                        setTitle(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_title))
                        setMessage(getText(R.string.jp_bravovel_aupay_qr_error_public))
                        setPositiveButton(
                            getString(R.string.jp_bravovel_aupay_qr_read_error_ok)
                        ) { dialog, _ ->
                            SchemePaymentInfoCacheHelper.clear()
                            // OK clears the scheme cache, closes the dialog, restarts scanning and
                            // forgets the dialog; the dismiss listener then marks the screen
                            // reloadable again.
                            dialog.dismiss()
                            startQrReadCamera()
                            readErrorDialog = null
                        }
                    }
                    readErrorDialog = readErrorDialogBuilder.create()
                    readErrorDialog?.run {
                        setOnDismissListener {
                            HomeComponent().saveIsReloadable(true)
                        }
                        show()
                    }
                }
            }
            // QR read error
            11 -> {
                Timber.d("showQrCodeError QrCodeDefinitionConstants.ERROR_QR_READ")
                val readErrorDialogBuilder = AlertDialog.Builder(activity).apply {
                    setCancelable(false)
                    setTitle(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_title))
                    setMessage(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_message))
                    setPositiveButton(
                        getString(R.string.jp_bravovel_aupay_qr_read_error_ok)
                    ) { dialog, _ ->
                        SchemePaymentInfoCacheHelper.clear()
                        dialog.dismiss()
                        startQrReadCamera()
                        readErrorDialog = null
                        // Unlike case 1, the OK button here also tells the host app that reading
                        // failed, after scanning has been restarted.
                        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_READ_CODE)
                    }
                }
                readErrorDialog = readErrorDialogBuilder.create()
                readErrorDialog?.setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }

                if (lifecycle.shouldUpdate()) {
                    readErrorDialog?.show()
                }
            }
            // Camera permission not granted
            10 -> {
                // Case 10 shows the permission message and a button that opens this app's system
                // settings page; isFastDoubleClick guards the button, and the host app is told
                // about the denial each time this case runs.
                Timber.d("showQrReadError ERROR_QR_NOT_PERMISSION_CAMERA")
                dataBinding.readErrorTxt.text = getText(R.string.jp_bravovel_aupay_qr_read_permission_error_message)
                dataBinding.readErrorBtn.visible(true)
                dataBinding.readErrorBtn.setOnClickListener {
                    if (isAdded && !UiEventHelper.isFastDoubleClick()) {
                        activity?.packageName?.also {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", it, null)
                            }
                            startActivity(intent)
                        }
                    }
                }
                updateError(true)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_PERMISSION_DENIED_CAMERA)
            }
        }
    }

    /**
     * Reading process dialog display
     *
     * @param show Display request
     */
    private fun showReadDialog(show: Boolean) {
        // true creates a dialog only when none is tracked and the fragment is added, so repeated
        // true calls keep at most one dialog; false dismisses and forgets it.
        Timber.d("showReadDialog() $show")
        if (show) {
            if (readDialog == null && isAdded) {
                val readDialogBuilder = AlertDialog.Builder(activity)
                val dialogBinding = JpBravovelAupayDialogQrReadBinding.inflate(layoutInflater)
                readDialog = readDialogBuilder.create()
                readDialog?.apply {
                    // The custom view is set with zero spacing on all four sides, and the dialog
                    // cannot be cancelled by the user.
                    setView(dialogBinding.root, 0, 0, 0, 0)
                    setCancelable(false)
                    setOnDismissListener {
                        HomeComponent().saveIsReloadable(true)
                    }
                    show()
                }
            }
        } else {
            readDialog?.dismiss()
            readDialog = null
        }
    }

    /**
     * Error info display update
     *
     * @param showFlag Display request
     *                 true: show the error area and hide the read area,
     *                 false: hide the error area and show the read area
     */
    private fun updateError(showFlag: Boolean) {
        // The error area and the scan area are always toggled together, so exactly one of them is
        // visible.
        Timber.d("updateError() $showFlag")
        if (showFlag) {
            dataBinding.qrReadError.visible(true)
            dataBinding.qrReadArea.visible(false)
        } else {
            dataBinding.qrReadError.visible(false)
            dataBinding.qrReadArea.visible(true)
        }
    }

    /**
     * QR read request process
     *
     * @param qrCode QR read result
     */
    private fun qrRead(qrCode: String) {
        // retryData is stored before the request so a token refresh can replay the same code; the
        // camera is paused last, after the request is sent.
        Timber.d("ScanFragment qrRead qrcode:$qrCode")
        showReadDialog(true)
        retryData = ReadQrCodeViewModel.RetryData(qrcode = qrCode, payment = "")
        viewModel.readQrCode(qrCode)
        onBarcodeView(false)
    }

    /**
     * Register the event(clearSetCouponEvent)
     */
    private fun registerClearSetCoupon() {
        // Forwards the coupon value to the parent AuPayFragment's showCouponEvent, and only while
        // this fragment is added.
        viewModel.clearSetCouponEvent.observe(
            viewLifecycleOwner, "clearSetCouponEvent"
        ) {
            if (isAdded) {
                Timber.d("clearSetCouponEvent")
                val auPayFragment = parentFragment as AuPayFragment
                auPayFragment.auPayViewModel.showCouponEvent.call(it)
            }
        }
    }

    /**
     * Register the event(doNotQrPayEvent)
     */
    private fun registerDoNotQrPayEvent() {
        viewModel.doNotQrPayEvent.observe(
            viewLifecycleOwner, "doNotQrPayEvent"
        ) {
            Timber.d("doNotQrPayEvent")
            // Marks the screen reloadable, closes the confirm dialog and restarts scanning when
            // payment is declined.
            HomeComponent().saveIsReloadable(true)
            dismissQrReadConfirmDialogIfNeeded()
            startQrReadCamera()
        }
    }

    /**
     * Register the event
     */
    private fun registerObserver() {
        // Called once from onActivityCreated; every observer is bound to viewLifecycleOwner, so it
        // stops receiving events when the view is destroyed.
        registerShowErrorEvent()
        registerRetryInfoEvent()
        registerShowConfirmDialogEvent()
        registerSettlementEvent()
        registerShowQrReadDialogEvent()
        registerParentFragmentLoadingEvent()
        registerRequestLogoutEvent()
        registerReceiveUrlEvent()
        registerDoNotQrPayEvent()
        registerClearSetCoupon()

    }

    /**
     * Register the event(ParentFragmentLoadingEvent)
     */
    private fun registerParentFragmentLoadingEvent() {
        // Only a true value acts: it shows error case 0 and stops the camera, while false leaves
        // the screen as it is.
        _loadingEvent.observe(
            viewLifecycleOwner
        ) {
            Timber.d("LoadingEvent")
            if (it) {
                showQrReadError(0)
                onBarcodeView(false)
            }
        }

    }

    /**
     * Register the event(ReceiveUrlEvent)
     */
    private fun registerReceiveUrlEvent() {
        viewModel.receiveUrlEvent.observe(
            viewLifecycleOwner,"receiveUrlEvent"
        ) {
            // Navigation is skipped when the fragment is no longer added.
            if (isAdded) {
                moveUrl(it)
            }
        }
    }

    /**
     * Register the event
     */
    private fun registerRequestLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(
            viewLifecycleOwner, "isNeedForceLogoutEvent"
        ) {
            // createLogoutDialog may return null, and then nothing is shown; dismissing the dialog
            // marks the screen reloadable and closes the confirm dialog.
            LogoutHelper.createLogoutDialog(context)?.run {
                setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                    dismissQrReadConfirmDialogIfNeeded()
                }
                show()
            }
        }
    }

    /**
     * Register the event
     */
    private fun registerRetryInfoEvent() {
        // A null type is ignored. The retry state is updated first, and then either the logout
        // dialog is shown with the camera stopped, or a token refresh is started for that API
        // type.
        viewModel.retryInfoEvent.observe(
            viewLifecycleOwner, "retryInfoEvent"
        ) { type ->
            if (type == null) {
                return@observe
            }
            RetryHelper.updateRetryState(type)
            if (RetryHelper.shouldLogout(type)) {
                LogoutHelper.createLogoutDialog(context)?.run {
                    setOnDismissListener {
                        HomeComponent().saveIsReloadable(true)
                        dismissQrReadConfirmDialogIfNeeded()
                    }
                    show()
                }
                onBarcodeView(false)
            } else {
                setRetryObject(type)
            }
        }
    }

    /**
     * Register the event
     */
    private fun registerSettlementEvent() {
        viewModel.settlementEvent.observe(
            viewLifecycleOwner, "settlementEvent"
        ) { model ->
            dismissQrReadConfirmDialogIfNeeded()
            if (isAdded) {
                val auPayFragment = parentFragment as AuPayFragment
                // A null model shows error case 0 and still starts settlement, using a model that
                // carries only the error message.
                if (model != null) {
                    auPayFragment.startSettlementActivity(model)
                } else {
                    showQrReadError(0)
                    auPayFragment.startSettlementActivity(QrSettlementInfoModel(
                        payErrMsg = getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_result_code)))
                }
            }
        }
    }

    /**
     * Register the event
     */
    private fun registerShowConfirmDialogEvent() {
        viewModel.showConfirmDialogEvent.observe(
            viewLifecycleOwner, "showConfirmDialogEvent"
        ) {
            Timber.d("onDestroy()")
            if (isAdded) {
                // A null or empty amount leads to the amount-input dialog; otherwise the amount is
                // confirmed directly.
                if (it.payment.isNullOrEmpty()) {
                    showConfirmInput(it.storeName, it.logicalCouponId, it.setCouponMsg, it.setCouponMsgColor)
                } else {
                    showConfirm(it.storeName, it.payment, it.logicalCouponId, it.setCouponMsg, it.setCouponMsgColor)
                }
            }
        }
    }

    /**
     * Register the event(ShowError)
     */
    private fun registerShowErrorEvent() {
        viewModel.showErrorEvent.observe(
            viewLifecycleOwner, "showErrorEvent"
        ) {
            if (isAdded) {
                // The event carries a showQrReadError case number.
                showQrReadError(it)
            }
        }
    }

    /**
     * Register the event
     */
    private fun registerShowQrReadDialogEvent() {
        viewModel.showQrReadDialogEvent.observe(
            viewLifecycleOwner, "showQrReadDialogEvent"
        ) {
            if (isAdded) {
                Timber.d("registerShowQrReadDialogEvent:$it")
                // true opens the reading dialog and false closes it.
                showReadDialog(it)
            }
        }
    }

    /**
     * Get showPermissionDialog variable
     */
    fun getShowPermissionDialogState(): Boolean {
        // Lets callers tell whether a permission result has already arrived.
        return isShowPermissionDialog
    }

    fun initShowPermissionDialogState() {
        // After this, the next checkCameraPermissions requests permission again instead of showing
        // the error.
        isShowPermissionDialog = false
    }

    /**
     * Dialog showing flg
     *
     * @return Showing dialog flg
     */
    fun isDisplayingDialog(): Boolean {
        // Counts a DialogFragment as displaying as long as its reference is set, even before it is
        // resumed or after it failed to show.
        return readDialog?.isShowing == true
                || readErrorDialog?.isShowing == true
                || qrReadConfirmInput != null
                || qrReadConfirm != null
    }

    /**
     * onActivityCreated
     *
     * @param savedInstanceState Saved value
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are registered before decoratedBarcodeView is cached; both steps depend on the
        // binding that onCreateView created.
        registerObserver()
        decoratedBarcodeView = dataBinding.barcodeView
    }

    /**
     * onAttach
     *
     * @param context Context
     */
    override fun onAttach(context: Context) {
        Timber.d("onAttach()")
        super.onAttach(context)
        // Kept for permission checks and intents.
        appContext = context

        startCokeMiniWebViewForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                Timber.d("startCokeMiniWebViewForResult result_$it")
                returnFromCokeMiniWebView(it)
            }
    }

    /**
     * Barcode display change
     *
     * @param start true: camera start,false: camera stop
     */
    fun onBarcodeView(start: Boolean) {
        // start resumes the camera and calls initIsNotShowAgain; stop pauses the camera and stops
        // decoding, so a pending decodeSingle callback no longer fires.
        Timber.d("onBarcodeView() $start ${dataBinding.barcodeView.isCameraResumed}")
        if (start) {
            dataBinding.barcodeView.resume()
            CameraPermissionComponent().initIsNotShowAgain()
        } else {
            dataBinding.barcodeView.pause()
            dataBinding.barcodeView.stopDecoding()
        }
    }

    /**
     * onCreateView
     *
     * @param inflater Inflater
     * @param container Container
     * @param savedInstanceState Saved value
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view model is taken from the parent AuPayFragment, so this fragment and its parent
        // share one instance; it is also bound into the layout.
        viewModel = (parentFragment as AuPayFragment).readQrCodeViewModel
        _dataBinding = JpBravovelAupayFragmentQrReadBinding.inflate(inflater, container, false)
        dataBinding.readQrCodeViewModel = viewModel

        return dataBinding.root
    }

    /**
     * onDestroy
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")

        // Clears the permission flag and the retry data, then closes and forgets every tracked
        // dialog.
        initShowPermissionDialogState()
        retryData = null
        dismissDialog()
    }

    /**
     * onPause
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause()")

        // Only when the lifecycle allows updates: the camera stops if it is running, the reading
        // dialog closes and any running fetch is cancelled.
        if (lifecycle.shouldUpdate()) {
            if (decoratedBarcodeView.isCameraResumed) {
                onBarcodeView(false)
            }
            dismissReadingDialog()
            viewModel.cancelFetch()
        }
    }

    /**
     * onRequestPermissionsResult
     *
     * @param requestCode Request code
     * @param permissions Permissions
     * @param grantResults Grant result
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {

        Timber.d("onRequestPermissionsResult()")
        // Camera permission request
        if (requestCode == 2) {
            // Granted only with exactly one result that is PERMISSION_GRANTED; in that case the
            // error is hidden, the host app is notified and decoding is armed.
            if (grantResults.size == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Camera permission dialog result is PERMISSION_GRANTED")
                updateError(false)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_PERMISSION_GRANTED_CAMERA)
                setDecodeBarcode()
            } else {
                Timber.d("Camera permission dialog result is PERMISSION_DENIED")
                showQrReadError(10)
            }
            // Set on both outcomes, so later checks show the in-page error instead of asking
            // again.
            isShowPermissionDialog = true
        }
    }

    /**
     * Set loading event flg
     *
     * @param isLoading Loading status
     */
    fun setLoading(isLoading: Boolean) {
        Timber.d("barcode isLoading:$isLoading")
        // LiveData.value must be set on the main thread; only true changes the screen.
        _loadingEvent.value = isLoading
    }

    /**
     * Start QR code camera if the lifecycle allows it and the parent shows no error
     */
    fun startQrReadCamera() {
        Timber.d("startQrReadCamera()")
        // Scanning starts only when the lifecycle allows updates and the parent view model does
        // not report an error; the permission check then decides between decoding and the error
        // display.
        if (lifecycle.shouldUpdate() && (parentFragment as AuPayFragment).auPayViewModel.isError.get() != true) {
            checkCameraPermissions()
        }
    }
}
