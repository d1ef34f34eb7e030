/*
 * Runs the payment flow for one scanned QR code: the code is read through the view model, then an
 * amount-confirm or amount-input dialog is shown, the payment is sent, and the settlement screen
 * is launched, after which the host activity finishes with that screen's result. Events observed
 * in registerObserver decide which dialog appears. dialogData records the dialog on screen so that
 * pause, resume and saved state can build it again. retryData keeps the last QR code or amount so
 * the failed call can be repeated after a token refresh.
 */
package jp.bravovel.aupay.ui.paymentservice

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts

import java.io.Serializable

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentPaymentServiceBinding
import jp.bravovel.aupay.ui.BaseFragment
import jp.bravovel.aupay.ui.dialog.QrReadConfirmDialog
import jp.bravovel.aupay.ui.dialog.QrReadConfirmInputDialog
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.settlement.SettlementActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.shouldUpdate
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.VTKTHelper

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class PaymentServiceFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the !! in the getter.
     */
    private var _binding: JpBravovelAupayFragmentPaymentServiceBinding? = null

    private val binding get() = _binding!!

    internal val viewModel: PaymentServiceViewModel by viewModel()

    /**
     * QR code string passed to qrRead. It comes from the arguments on a fresh start and from the
     * saved "url" entry on restore, and it must be set before onSaveInstanceState reads it.
     */
    private lateinit var settlementExecutionUrl: String
    private var readErrorDialog: AlertDialog? = null
    internal var qrReadConfirm: QrReadConfirmDialog? = null
    private var qrReadConfirmInput: QrReadConfirmInputDialog? = null
    internal var retryData: PaymentServiceViewModel.RetryData? = null
    /**
     * Captured in onAttach and used to build the error AlertDialog and the settlement Intent.
     */
    private lateinit var appContext: Context
    /**
     * Describes the dialog to rebuild: errorType other than -1 marks the error dialog, dialogType
     * other than -1 marks the confirm dialog, and both at -1 mark the input dialog.
     */
    internal var dialogData: DialogData? = null

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires. The settlement result closes any confirm dialog still resumed,
     * then passes the result code to the host activity and finishes it.
     */
    private val startSettlementForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        Timber.d("startForResult:$it")

        qrReadConfirmInput?.let { dialog ->
            if (dialog.isResumed) {
                dialog.dismiss()
            }
        }
        qrReadConfirm?.let { dialog ->
            if (dialog.isResumed) {
                dialog.dismiss()
            }
        }

        activity?.setResult(it.resultCode)
        activity?.finish()
    }

    /**
     * Called from onPause. It closes each held dialog and always drops the reference, but it keeps
     * dialogData, so the error dialog can come back in onResume from its errorType.
     */
    private fun dismissDialog() {
        Timber.d("dismissDialog()")
        readErrorDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            readErrorDialog = null
        }

        qrReadConfirmInput?.let {
            if (it.isResumed) {
                // Keep the entered amount so the input dialog can be restored on resume
                dialogData = dialogData?.let { data ->
                    DialogData(
                        storeName = data.storeName,
                        payment = it.paymentAmt.toString(),
                        logicalCouponId = data.logicalCouponId,
                        setCouponMsg = data.setCouponMsg,
                        setCouponMsgColor = data.setCouponMsgColor
                    )
                }
                it.dismiss()
            }
            qrReadConfirmInput = null
        }

        qrReadConfirm?.let {
            if (it.isResumed) {
                it.dismiss()
            }
            qrReadConfirm = null
        }
    }

    /**
     * retryData gets the code with an empty payment, so a QR_READ retry in setRetryObject can send
     * the same code again.
     */
    internal fun qrRead(qrCode: String) {
        Timber.d("PaymentServiceFragment qrRead qrcode:$qrCode")

        retryData = PaymentServiceViewModel.RetryData(qrCode, "")
        viewModel.readQrCode(qrCode)
    }

    @Suppress("LongMethod")
    private fun registerObserver() {
        viewModel.showErrorEvent.observe(
            viewLifecycleOwner,
            "showErrorEvent"
        ) { errorType ->
            if (isAdded) {
                showQrReadError(errorType)
            }
        }

        // RetryHelper state is updated first, then shouldLogout chooses between a logout dialog
        // and installing a retry handler that refreshes the token.
        viewModel.retryInfoEvent.observe(
            viewLifecycleOwner,
            "retryInfoEvent"
        ) { type ->
            if (type != null) {
                RetryHelper.updateRetryState(type)
                if (!RetryHelper.shouldLogout(type)) {
                    setRetryObject(type)
                } else {
                    LogoutHelper.createLogoutDialog(context)?.apply {
                        setOnDismissListener {
                            HomeComponent().saveIsReloadable(true)
                        }
                        show()
                    }
                }
            }
        }

        // A non-empty payment opens the read-only confirm dialog; null or "" opens the input
        // dialog. For example, "500" goes to showConfirm and "" goes to showConfirmInput.
        viewModel.showConfirmDialogEvent.observe(
            viewLifecycleOwner,
            "showConfirmDialogEvent"
        ) { info ->
            if (isAdded) {
                val payment = info.payment
                if (!payment.isNullOrEmpty()) {
                    showConfirm(info.storeName, payment, info.logicalCouponId, info.setCouponMsg, info.setCouponMsgColor)
                } else {
                    showConfirmInput(info.storeName, info.logicalCouponId, info.setCouponMsg, info.setCouponMsgColor)
                }
            }
        }

        // A null model still opens the settlement screen, with a model that carries only the
        // pay-error message string.
        viewModel.settlementEvent.observe(
            viewLifecycleOwner,
            "settlementEvent"
        ) { model ->
            if (isAdded) {
                if (model == null) {
                    startSettlementActivity(
                        QrSettlementInfoModel(
                            payErrMsg = getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_result_code)
                        )
                    )
                } else {
                    startSettlementActivity(model)
                }
            }
        }

        viewModel.showProgressDialogEvent.observe(
            viewLifecycleOwner,
            "showProgressDialogEvent"
        ) { isShow ->
            if (isAdded) {
                Timber.d("showProgressDialogEvent:$isShow")
                // The same overlay is hidden in onPause, so a visible spinner never survives a
                // pause.
                binding.progressDialog.progressLayout.visible(isShow)
            }
        }

        viewModel.isNeedForceLogoutEvent.observe(
            viewLifecycleOwner,
            "isNeedForceLogoutEvent"
        ) {
            // Dismissing the logout dialog saves the reloadable flag, in the same way as the retry
            // and error paths.
            LogoutHelper.createLogoutDialog(context)?.apply {
                setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }
                show()
            }
        }

        viewModel.clearSetCouponEvent.observe(
            viewLifecycleOwner,
            "clearSetCouponEvent"
        ) { couponSetItem ->
            if (isAdded) {
                // Passes the coupon item to the parent AuPayFragment's view model; nothing happens
                // when the parent is some other fragment.
                Timber.d("clearSetCouponEvent")
                (parentFragment as? AuPayFragment)?.auPayViewModel?.showCouponEvent?.call(couponSetItem)
            }
        }
    }

    /**
     * Installs a handler and then starts the token refresh. With LOLaHelper enabled the VTKT web
     * view activity is opened, or a logout message is sent when there is no activity; otherwise
     * the app is asked to refresh. The handler repeats the failed call from retryData.
     */
    private fun setRetryObject(type: RetryHelper.APIType) {
        RetryHelper.setRetryObject(object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                // An empty refreshed token means the refresh failed, so a logout dialog is shown
                // in place of the retry.
                if (refreshedToken.isEmpty()) {
                    LogoutHelper.createLogoutDialog(context)?.apply {
                        setOnDismissListener {
                            HomeComponent().saveIsReloadable(true)
                        }
                        show()
                    }
                } else {
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)
                    when (type) {
                        RetryHelper.APIType.QR_READ -> {
                            // Falls back to "" when a dialog close cleared retryData. For example,
                            // a QR_PAY retry after payment "1200" calls pay("1200").
                            qrRead(retryData?.qrCode ?: "")
                        }
                        RetryHelper.APIType.QR_PAY -> {
                            viewModel.pay(retryData?.payment ?: "")
                        }
                        else -> {
                            // 処理なし
                        }
                    }
                }
            }
        })

        if (LOLaHelper.isEnable) {
            activity?.let {
                VTKTHelper.startUpdateVTKTWebViewActivity(it)
            } ?: run {
                AuPayFacade.sendMessageToApp(
                    AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT
                )
            }
        } else {
            AuPayFacade.sendRefreshVtktToApp()
        }
    }

    /**
     * Uses the READ dialog type because the amount came from the QR data, not from the user.
     */
    private fun showConfirm(
        storeName: String?,
        payment: String,
        logicalCouponId: String?,
        setCouponMsg: String?,
        setCouponMsgColor: String?
    ) {
        Timber.d("showConfirmDialog $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor")
        showQrReadConfirm(
            QrReadConfirmDialog.DialogType.DIALOG_TYPE_READ.type,
            storeName,
            payment,
            logicalCouponId,
            setCouponMsg,
            setCouponMsgColor
        )
    }

    private fun showConfirmInput(storeName: String?, logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?) {
        Timber.d("showConfirmInput() $storeName $logicalCouponId, $setCouponMsg, $setCouponMsgColor")

        showQrReadConfirmInput(storeName, "", logicalCouponId, setCouponMsg, setCouponMsgColor)
    }

    /**
     * Does nothing when dialogData is null; otherwise shows the error dialog again from the stored
     * errorType.
     */
    private fun showErrorDialog() {
        dialogData?.let {
            showQrReadError(it.errorType)
        }
    }

    /**
     * dialogData is recorded before anything is shown, so a rebuild is possible even if the show
     * is skipped. Each call creates a new dialog and callback, and the dialog is shown under tag
     * "confirm" only when lifecycle.shouldUpdate() allows it; otherwise the reference waits for
     * onResume.
     */
    private fun showQrReadConfirm(
        dialogType: Int,
        storeName: String?,
        payment: String,
        logicalCouponId: String?,
        setCouponMsg: String?,
        setCouponMsgColor: String?,
        isSwipeGuideAnimationCompleted: Boolean = false
    ) {
        Timber.d("showQrReadConfirm() $dialogType $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor $isSwipeGuideAnimationCompleted")

        dialogData = DialogData(
            dialogType = dialogType,
            storeName = storeName ?: "",
            payment = payment,
            logicalCouponId = logicalCouponId,
            setCouponMsg = setCouponMsg,
            setCouponMsgColor = setCouponMsgColor
        )
        qrReadConfirm = QrReadConfirmDialog().apply {
            this.isSwipeGuideAnimationCompleted = isSwipeGuideAnimationCompleted
        }
        qrReadConfirm?.callback = (object : QrReadConfirmDialog.DialogListener {

            // retryData now holds the amount and no code, so a QR_PAY retry resends it. dialogData
            // is cleared so the dialog is not rebuilt after the payment has started.
            override fun onAmountConfirm() {
                Timber.d("onAmountConfirm() $storeName $payment")

                retryData = PaymentServiceViewModel.RetryData("", payment)
                viewModel.pay(payment)
                qrReadConfirm = null
                dialogData = null
            }

            // Opens the input dialog with a blank amount, keeping the store and coupon values of
            // this dialog.
            override fun onInputCancel() {
                Timber.d("onInputCancel() $storeName $payment")
                showQrReadConfirmInput(
                    storeName = storeName,
                    payment = "",
                    logicalCouponId = logicalCouponId,
                    setCouponMsg = setCouponMsg,
                    setCouponMsgColor = setCouponMsgColor
                )
            }

            // Clears the flow state and then either hands over to the au wallet app or writes a
            // CANCELLED callback URL and finishes the activity.
            override fun onClose() {
                Timber.d("onClose()")

                qrReadConfirm = null
                retryData = null
                dialogData = null

                val paymentCacheHelper = SchemePaymentInfoCacheHelper
                if (paymentCacheHelper.isCallBackUrlAuWallet()) {
                    activity?.apply {
                        DialogHelper.showTransitionAuPayAppDialog(
                            this,
                            paymentCacheHelper.callBack,
                            { finish() }
                        )
                        // Returns early so the CANCELLED callback is not written; the finish
                        // happens later through the transition dialog's action. This applies only
                        // when an activity is present.
                        return
                    }
                }
                paymentCacheHelper.createCallBackUrl(
                    SchemePaymentInfoCacheHelper.CallBackStatus.CANCELLED
                )?.let {
                    Timber.d("callBack $it")
                    paymentCacheHelper.setCallBack(it)
                }
                activity?.finish()
            }
        })

        // Dialog arguments under fixed keys; store_name is left out when storeName is null, while
        // the coupon strings are put even when null.
        val bundle = Bundle().apply {
            putInt("dialog_type", dialogType)

            storeName?.let {
                putString("store_name", it)
            }
            putString("payment", payment)

            putString("logical_coupon_ID", logicalCouponId)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
        }

        qrReadConfirm?.arguments = bundle
        if (lifecycle.shouldUpdate()) {
            qrReadConfirm?.show(childFragmentManager, "confirm")
        }
    }

    /**
     * Rebuilds from dialogData with isSwipeGuideAnimationCompleted set to true, whereas a first
     * display uses the default false.
     */
    private fun showQrReadConfirmForCache() {
        dialogData?.let {
            showQrReadConfirm(
                dialogType = it.dialogType,
                storeName = it.storeName,
                payment = it.payment,
                logicalCouponId = it.logicalCouponId,
                setCouponMsg = it.setCouponMsg,
                setCouponMsgColor = it.setCouponMsgColor,
                isSwipeGuideAnimationCompleted = true
            )
        }
    }

    /**
     * dialogType is left at its default of -1 in dialogData, which is how restore and resume
     * recognise the input dialog. payment pre-fills the amount, "" on a first display.
     */
    internal fun showQrReadConfirmInput(storeName: String?, payment: String = "", logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?) {
        Timber.d("showQrReadConfirmInput() $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor")
        dialogData = DialogData(
            storeName = storeName ?: "",
            payment = payment,
            logicalCouponId = logicalCouponId,
            setCouponMsg = setCouponMsg,
            setCouponMsgColor = setCouponMsgColor
        )
        qrReadConfirmInput = QrReadConfirmInputDialog().apply {
            callback = (object : QrReadConfirmInputDialog.DialogListener {
                // The entered amount goes to a confirm dialog of the INPUT type, so the user
                // confirms the typed value before pay is called.
                override fun onOk(inputPayment: String) {
                    Timber.d("onOk() $inputPayment")

                    showQrReadConfirm(
                        QrReadConfirmDialog.DialogType.DIALOG_TYPE_INPUT.type,
                        storeName,
                        inputPayment,
                        logicalCouponId,
                        setCouponMsg,
                        setCouponMsgColor
                    )
                    // Cleared after the confirm dialog is created, so onResume prefers the new
                    // confirm dialog over this one.
                    qrReadConfirmInput = null
                }

                // Unlike the confirm dialog's onClose, there is no au wallet check here; closing
                // always records CANCELLED and finishes.
                override fun onClose() {
                    Timber.d("onClose()")

                    qrReadConfirmInput = null
                    retryData = null
                    dialogData = null
                    val paymentCacheHelper = SchemePaymentInfoCacheHelper
                    paymentCacheHelper.createCallBackUrl(
                        SchemePaymentInfoCacheHelper.CallBackStatus.CANCELLED
                    )?.let {
                        Timber.d("callBack $it")
                        paymentCacheHelper.setCallBack(it)
                    }
                    // The label picks the fragment's host activity rather than a member of the
                    // same name on the dialog that apply has as its receiver.
                    this@PaymentServiceFragment.activity?.finish()
                }
            })
        }

        val bundle = Bundle().apply {
            storeName?.let {
                putString("store_name", it)
            }
            putString("payment", payment)
            putString("logical_coupon_ID", logicalCouponId)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
        }

        qrReadConfirmInput?.arguments = bundle
        if (lifecycle.shouldUpdate()) {
            qrReadConfirmInput?.show(childFragmentManager, "confirmInput")
        }
    }

    private fun showQrReadConfirmInputForCache() {
        dialogData?.let {
            showQrReadConfirmInput(
                storeName = it.storeName,
                payment = it.payment,
                logicalCouponId = it.logicalCouponId,
                setCouponMsg = it.setCouponMsg,
                setCouponMsgColor = it.setCouponMsgColor
            )
        }
    }

    /**
     * dialogData keeps only errorType, so onResume and restore know that the error dialog is the
     * one to rebuild. A new AlertDialog is built only when none is showing, which avoids stacking
     * duplicates when errors repeat.
     */
    private fun showQrReadError(errorType: Int) {
        Timber.d("showQrReadError")
        dialogData = DialogData(
            url = "",
            errorType = errorType,
            dialogType = -1,
            storeName = "",
            payment = "",
            logicalCouponId = "",
            setCouponMsg = "",
            setCouponMsgColor = ""
        )

        if (readErrorDialog == null || readErrorDialog?.isShowing == false) {
            val builder = AlertDialog.Builder(appContext).apply {
                // Not cancelable, so only the OK button leaves the dialog; that button reports
                // MSG_FAILED_READ_CODE and finishes the activity.
                setCancelable(false)
                setTitle(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_mini_service_title))
                setMessage(getString(R.string.jp_bravovel_aupay_qr_error_mini_service))
                setPositiveButton(
                    getString(R.string.jp_bravovel_aupay_qr_read_error_ok)
                ) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    dialogData = null
                    readErrorDialog = null

                    AuPayFacade.sendMessageToApp(
                        AuPayFacade.AuPayMessage.MSG_FAILED_READ_CODE
                    )
                    activity?.finish()
                }
            }
            readErrorDialog = builder.create()
            readErrorDialog?.setOnDismissListener {
                // Set on every dismissal, including the one in dismissDialog during pause.
                HomeComponent().saveIsReloadable(true)
            }
            if (lifecycle.shouldUpdate()) {
                readErrorDialog?.show()
            }
        }
    }

    /**
     * The Intent carries the settlement model and the view model's payment service model. The
     * result comes back through startSettlementForResult.
     */
    private fun startSettlementActivity(qrSettlementInfoModel: QrSettlementInfoModel) {
        val intent = Intent(appContext, SettlementActivity::class.java).apply {
            putExtra("QrSettlementInfo", qrSettlementInfoModel)
            putExtra("paymentServiceKey", viewModel.loadPaymentServiceModel())
        }
        startSettlementForResult.launch(intent)
    }

    override fun onAttach(context: Context) {
        Timber.d("onAttach()")
        super.onAttach(context)
        // Kept as a field so dialogs and Intents built in callbacks use the attached context.
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView()")
        _binding = JpBravovelAupayFragmentPaymentServiceBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Fragment-level state lives until onDestroy, unlike the binding, which ends with the
        // view.
        retryData = null
        dialogData = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides the spinner and closes the dialogs. If an API call is running according to
     * SchemePaymentInfoCacheHelper, its cache is cleared and the activity finishes with result
     * 10002 instead of waiting to resume.
     */
    override fun onPause() {
        Timber.d("onPause()")
        super.onPause()

        binding.apply {
            progressDialog.progressLayout.gone()
        }

        dismissDialog()

        val paymentCacheHelper = SchemePaymentInfoCacheHelper
        if (paymentCacheHelper.isCommunicatingApi()) {
            paymentCacheHelper.clear()
            viewModel.stop()

            activity?.setResult(10002)
            activity?.finish()
            return
        }
        viewModel.stop()
    }

    override fun onResume() {
        Timber.d("onResume")
        super.onResume()

        // Rebuilding happens only when lifecycle.shouldUpdate() allows it; otherwise the held
        // references and dialogData stay as they are.
        if (lifecycle.shouldUpdate()) {
            when {
                // Pause clears these references through dismissDialog, so a reference is still set
                // here only when a dialog was built while lifecycle.shouldUpdate() was false and so
                // never shown. It is rebuilt from dialogData. The input dialog wins over the
                // confirm dialog, which wins over the error dialog; an error dialog that pause
                // dismissed is rebuilt from the errorType kept in dialogData.
                qrReadConfirmInput != null -> {
                    qrReadConfirmInput = null
                    showQrReadConfirmInputForCache()
                }
                qrReadConfirm != null -> {
                    qrReadConfirm = null
                    showQrReadConfirmForCache()
                }
                readErrorDialog != null || (dialogData?.errorType ?: INIT_INT) != INIT_INT -> showErrorDialog()
            }
        }
    }

    /**
     * dialogData goes under the "qrReadConfirm" key, and the URL is saved so that restore does not
     * read the code again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("qrReadConfirm", dialogData)
        outState.putString("url", settlementExecutionUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated()")
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before qrRead runs, so the first events from the read are
        // delivered.
        registerObserver()

        savedInstanceState?.apply {
            getSerialize(
                "qrReadConfirm",
                DialogData::class.java
            )?.let { data ->
                dialogData = data
            }
            // Defaults to "" when the saved state has no URL.
            settlementExecutionUrl = getString("url", "")
        }

        if (savedInstanceState == null) {
            // Schemeでのそうさの場合、引数を受け取る
            settlementExecutionUrl = arguments?.getString(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl).orEmpty()
        }

        // Read from the arguments on every view creation, restore included, so the view model
        // always has the model before the settlement screen asks for it.
        val info = arguments?.getSerialize("paymentServiceKey", PaymentServiceModel::class.java)
        viewModel.setPaymentServiceModel(info)
        // Runs only on a fresh view creation, not after a restore, using the URL from the arguments
        // or "" when it is absent.
        if (savedInstanceState == null) {
            qrRead(settlementExecutionUrl)
        } else {
            // The dialogs the system restored have no callback: they are closed, and the one
            // dialogData holds is built again here and shown in onResume.
            (childFragmentManager.findFragmentByTag("confirm") as? QrReadConfirmDialog)?.dismiss()
            (childFragmentManager.findFragmentByTag("confirmInput") as? QrReadConfirmInputDialog)?.dismiss()
            // Only non-error data is rebuilt here; error data is left for onResume. For example,
            // dialogType 0 builds the confirm dialog and dialogType -1 builds the input dialog.
            dialogData?.takeIf { it.errorType == INIT_INT }?.let {
                if (it.dialogType != INIT_INT) showQrReadConfirmForCache() else showQrReadConfirmInputForCache()
            }
        }
    }

    /**
     * Serializable so that it fits in the saved-state Bundle. The -1 defaults equal INIT_INT,
     * which is how the fields are checked for being unset.
     */
    data class DialogData(
        val url: String = "",
        val errorType: Int = -1,
        val dialogType: Int = -1,
        val storeName: String = "",
        val payment: String = "",
        val logicalCouponId: String?,
        val setCouponMsg: String?,
        val setCouponMsgColor: String?
    ) : Serializable

    companion object {
        /**
         * Shared "unset" marker compared with DialogData.errorType and dialogType.
         */
        const val INIT_INT = -1
        const val TAG = "PaymentServiceFragment"

        fun newInstance(): PaymentServiceFragment {
            return PaymentServiceFragment()
        }
    }
}
