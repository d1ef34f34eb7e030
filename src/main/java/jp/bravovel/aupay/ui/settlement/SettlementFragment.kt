/*
 * Shows the outcome of a QR payment: when the settlement carries an error message only the error
 * view appears, otherwise the voucher, amounts, coupon result, points, campaign cards, store logo
 * and an overlay animation web view are filled in. onViewCreated reads the payment service and
 * settlement models from arguments, restores a ReturnShowInfo snapshot when recreated, and wires
 * listeners and view-model observers before any data arrives. onResume calls load(), which fills
 * the views and, only while no snapshot exists, plays the sound and asks the view model for the
 * finish and gacha data. Results come back as events that each observer turns into views.
 * onSaveInstanceState captures texts and panel states, so later loads restore them instead of
 * repeating the requests or the sound.
 */
package jp.bravovel.aupay.ui.settlement

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.media.AudioAttributes
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.Serializable
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.GetQrFinishObserver
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.source.remote.api.enum_.JichitaiCampaignCategory
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentSettlementBinding
import jp.bravovel.aupay.databinding.JpBravovelAupayQrSettlementCampaignListItemBinding
import jp.bravovel.aupay.ui.BaseFragment
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.extension.toDscntAmtWithComma
import jp.bravovel.aupay.util.extension.toMoneyString
import jp.bravovel.aupay.util.extension.toStringWithComma
import jp.bravovel.aupay.util.extension.toPx
import jp.bravovel.aupay.util.extension.convertDateFormatString
import jp.bravovel.aupay.util.extension.typeface
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.invisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.extension.isVisible
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.ScreenHelper
import jp.bravovel.aupay.util.helper.ScreenShotControlHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import jp.bravovel.aupay.util.parse.ConvertTagStringParser
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Per-screen state lives in fields shared by load(), the event handlers and onSaveInstanceState;
 * whether returnShowInfo is null is what separates a first display from a restored one.
 */
class SettlementFragment : BaseFragment() {

    /**
     * Resolved lazily through Koin; load() and reGetQrFinish start its requests, and
     * registerObserver subscribes to the events it sends back.
     */
    internal val viewModel: SettlementViewModel by viewModel()

    private var _binding: JpBravovelAupayFragmentSettlementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !! on the cleared backing field.
     */
    internal val binding get() = _binding!!

    /**
     * Set in onCreate and cleared on the first successful sound load, so the sound and vibration
     * play at most once per fragment instance even if paymentSound runs on a later resume.
     */
    private var soundPlayFlag: Boolean = false
    /**
     * Drawables currently animating, kept so the stop methods can halt them on pause and before
     * each restart.
     */
    private var doneAnimationDrawable: AnimationDrawable? = null
    private var getQrFinishLoadingDrawable: AnimationDrawable? = null

    /**
     * Null until the screen is saved or restored. While null, load() starts the requests and
     * reGetQrFinish does nothing; once set, load() and showPointView restore saved panel states
     * instead.
     */
    private var returnShowInfo: ReturnShowInfo? = null
    /**
     * Set right after the dialog is shown and cleared by its dismiss listener; saved into the
     * snapshot so load() can reopen the dialog.
     */
    private var isVisibleTransitionAuPayAppDialog: Boolean = false
    private var transitionAuPayAppDialog: AlertDialog? = null
    private var paymentServiceModel: PaymentServiceModel? = null
    private var soundPool: SoundPool? = null
    /**
     * Sound id from SoundPool.load; paymentSound plays it and releaseSoundPool unloads it.
     */
    private var settlementSoundData: Int? = 0
    /**
     * Each text comes from the payment service model or, when that value is empty, from the
     * snapshot, and is kept so the next ReturnShowInfo carries it forward.
     */
    private var inAnnotationText: String = ""
    private var outAnnotationText: String = ""
    private var pointRedemptionNoteText: String = ""
    /**
     * Paid amounts from 1 up to one below this value get the point exclusion message; with 0 the
     * range 1 until 0 is empty, so no amount qualifies.
     */
    private var lowerLimitAmountImpartingPoint: Int = 0
    private var userType: String = ""
    private var transitionAuPayAppScheme: String = ""
    private var specificMemberAnnotationText: String = ""

    /**
     * Set in onAttach; sound, vibration, spans and intents read it, so none of them may run before
     * attach.
     */
    private lateinit var appContext: Context
    /**
     * Built in setWebViewClient over the activity's animationWebview;
     * loadAnimationWebViewAndSetHeight loads through it and stops early when it is null.
     */
    private var animationWebViewClient: DefaultWebViewClient? = null

    /**
     * Read from arguments in onViewCreated; when null, load() and reGetQrFinish return without
     * doing anything.
     */
    private var qrSettlementInfo: QrSettlementInfoModel? = null

    override fun onAttach(context: Context) {
        Timber.d("onAttach()")
        super.onAttach(context)

        this.appContext = context

        // Reports RESULT_OK to the host up front; load() replaces it with RESULT_CANCELED when the
        // settlement carries an error message.
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate()")
        super.onCreate(savedInstanceState)
        // Arms the one-time sound; a recreated fragment arms it again, but load() plays it only
        // when no snapshot was restored.
        soundPlayFlag = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView()")
        _binding = JpBravovelAupayFragmentSettlementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        Timber.d("onDestroy()")
        super.onDestroy()
        // Dismissing fires the dialog's listener, which clears the flag in the fields; copy()
        // there builds a new snapshot, so the object already put into the saved bundle keeps its
        // earlier value.
        transitionAuPayAppDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding access throws until onCreateView runs again.
        _binding = null
    }

    override fun onPause() {
        Timber.d("onPause()")
        super.onPause()

        // Keeps the screenshot block while the screen is not in front; load() in onResume applies
        // the screen's setting again.
        ScreenShotControlHelper.screenShotControl(activity, true)

        // Stops both frame animations and frees the sound pool; the next load() restarts the
        // animations and rebuilds the pool only when no snapshot exists.
        stopDoneAnimation()
        stopGetQrFinishLoading()
        releaseSoundPool()
    }

    override fun onResume() {
        Timber.d("onResume()")
        super.onResume()
        load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")

        // Captures texts and panel states; the point flag reads inAnnotationView because that is
        // the view the point accordion toggles. Keeping it in the field too means this instance
        // treats later resumes as restores, so returning from another screen does not resend the
        // requests.
        returnShowInfo = ReturnShowInfo(
            inAnnotation = inAnnotationText,
            outAnnotation = outAnnotationText,
            isVisibleAmountDetailArea = binding.amountDetailArea.isVisible,
            isVisiblePointDetailArea = binding.inAnnotationView.isVisible,
            isVisibleGetQrFinishLoading = binding.getQrFinishLoading.isVisible,
            isVisibleTransitionAuPayAppDialog = isVisibleTransitionAuPayAppDialog,
            transitionAuPayAppScheme = transitionAuPayAppScheme,
            pointRedemptionNoteText = pointRedemptionNoteText,
            lowerLimitAmountImpartingPoint = lowerLimitAmountImpartingPoint,
            userType = userType,
            specificMemberAnnotation = specificMemberAnnotationText
        )
        outState.putSerializable(RETURN_SHOW_INFO_KEY, returnShowInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated()")
        super.onViewCreated(view, savedInstanceState)

        // Read before setAuPayInfoInquiryValue, which takes its annotation texts from this model.
        paymentServiceModel = arguments?.getSerialize(PAYMENT_SERVICE_KEY, PaymentServiceModel::class.java)
        // Listeners and observers are set before any data arrives, so events from the loads
        // started in onResume find their handlers.
        initViews()

        registerObserver()

        // A saved bundle means recreation: the snapshot is restored and GetQrFinishObserver is
        // left alone; a fresh start calls its init() instead.
        if (savedInstanceState != null) {
            Timber.d("savedInstanceState $savedInstanceState")
            returnShowInfo = savedInstanceState.getSerialize(RETURN_SHOW_INFO_KEY, ReturnShowInfo::class.java)
        } else {
            GetQrFinishObserver.init()
        }

        // Must follow the snapshot restore, since every empty value from the model or component
        // falls back to the snapshot.
        setAuPayInfoInquiryValue()

        qrSettlementInfo = arguments?.getSerialize(QR_SETTLEMENT_INFO_KEY, QrSettlementInfoModel::class.java)
        setFontJost()

        // Looks up the web view through the activity, not this fragment's binding.
        setWebViewClient()

        // Restores the saved loading state; on a fresh start this takes the hidden branch,
        // restoring wrap-content height and the normal background.
        updateGetQrFinishLoadingVisibility(returnShowInfo?.isVisibleGetQrFinishLoading ?: false)

        // Collection runs on the fragment lifecycle and restarts each time it reaches STARTED.
        registerGetQrFinishObserver()
    }

    /**
     * Fills store name, paid amount and processing time. A missing or non-numeric paymntAmt shows
     * as 0; procDtime is parsed as yyyyMMddHHmmss and printed with month, day and hour without
     * leading zeros and two-digit minutes; a null procDtime leaves the time view untouched.
     */
    @SuppressLint("SetTextI18n")
    private fun amountPaymentArea(
        qrSettlementInfo: QrSettlementInfoModel
    ) {
        Timber.d("amountPaymentArea()")

        binding.qrStoreName.text = qrSettlementInfo.storeName.orEmpty()
        val paymntAmt = qrSettlementInfo.paymntAmt?.toLongOrNull() ?: 0L
        binding.qrPaymentAmt.text = paymntAmt.toMoneyString

        qrSettlementInfo.procDtime?.let {
            val procDtime = it.convertDateFormatString(
                oldFormat = "yyyyMMddHHmmss",
                newFormat = "yyyy'年' M'月'd'日' H':'mm"
            )
            binding.qrProcDtime.text = procDtime
        }
    }

    /**
     * The amount button toggles amountDetailArea along with its label and arrow; the point button
     * toggles inAnnotationView with only an arrow.
     */
    private fun initViews() {
        binding.amountDetailButton.setOnClickListener {
            val buttonTextView = binding.amountDetailText
            val buttonImageView = binding.amountDetailIcon
            val detailAreaView = binding.amountDetailArea
            toggleDetailViewOnAccordion(
                buttonTextView,
                buttonImageView,
                detailAreaView
            )
        }
        binding.totalPointDetailButton.setOnClickListener {
            val buttonImageView = binding.totalPointDetailIcon
            val detailAreaView = binding.inAnnotationView
            toggleDetailViewOnPointAccordion(
                buttonImageView,
                detailAreaView
            )
        }
    }

    /**
     * Chooses the action from the area's current visibility, so each tap flips the state.
     */
    private fun toggleDetailViewOnAccordion(
        buttonTextView: TextView,
        buttonImageView: ImageView,
        detailAreaView: View
    ) {
        if (detailAreaView.isVisible) {
            closeDetailViewOnAccordion(buttonTextView, buttonImageView, detailAreaView)
        } else {
            openDetailViewOnAccordion(buttonTextView, buttonImageView, detailAreaView)
        }
    }

    /**
     * Sets the close label and up arrow; load() also calls this pair directly to restore the saved
     * state.
     */
    private fun openDetailViewOnAccordion(
        buttonTextView: TextView,
        buttonImageView: ImageView,
        detailAreaView: View
    ) {
        buttonTextView.text = getString(R.string.jp_bravovel_aupay_qr_settlement_close)
        buttonImageView.setBackgroundResource(R.drawable.jp_bravovel_aupay_qr_settlement_detail_arrow_up)
        detailAreaView.visible()
    }

    private fun closeDetailViewOnAccordion(
        buttonTextView: TextView,
        buttonImageView: ImageView,
        detailAreaView: View
    ) {
        buttonTextView.text = getString(R.string.jp_bravovel_aupay_qr_settlement_detail)
        buttonImageView.setBackgroundResource(R.drawable.jp_bravovel_aupay_qr_settlement_detail_arrow_down)
        detailAreaView.gone()
    }

    /**
     * Same toggle for the point notes, which have no text label.
     */
    private fun toggleDetailViewOnPointAccordion(
        buttonImageView: ImageView,
        detailAreaView: View
    ) {
        if (detailAreaView.isVisible) {
            closeDetailViewOnPointAccordion(buttonImageView, detailAreaView)
        } else {
            openDetailViewOnPointAccordion(buttonImageView, detailAreaView)
        }
    }

    private fun openDetailViewOnPointAccordion(
        buttonImageView: ImageView,
        detailAreaView: View
    ) {
        buttonImageView.setBackgroundResource(R.drawable.jp_bravovel_aupay_qr_settlement_campaign_notes_arrow_up)
        detailAreaView.visible()
    }

    private fun closeDetailViewOnPointAccordion(
        buttonImageView: ImageView,
        detailAreaView: View
    ) {
        buttonImageView.setBackgroundResource(R.drawable.jp_bravovel_aupay_qr_settlement_campaign_notes_arrow_down)
        detailAreaView.gone()
    }

    /**
     * Runs on every resume, so each step must tolerate repeats. An error message selects the
     * failure layout and reports the failure; otherwise the result views are filled and either
     * saved states are restored or, with no snapshot, the first-display work starts.
     */
    private fun load() {
        Timber.d("load()")
        // Runs before the null check, so the screenshot rule follows the overlay web view even
        // when no settlement info was passed.
        controlScreenshot()
        val qrSettlementInfo = this.qrSettlementInfo ?: return

        // Null fields become empty strings before they reach the view model.
        val payAmount = qrSettlementInfo.payAmt.orEmpty()
        val qrPayCode = qrSettlementInfo.merchantId.orEmpty()
        val qrStoreCode = qrSettlementInfo.storeId.orEmpty()
        val tranId = qrSettlementInfo.tranId.orEmpty()
        val qrPayStoreKbnName = qrSettlementInfo.merchantName.orEmpty()
        val qrStoreKbnName = qrSettlementInfo.storeName.orEmpty()
        val voucherNo = qrSettlementInfo.voucherNo.orEmpty()

        if (qrSettlementInfo.payErrMsg.isNullOrEmpty().not()) {
            setTitleLogoToolBar()

            binding.qrFinishArea.gone()
            binding.paymentErrorMsg.text = qrSettlementInfo.payErrMsg
            binding.paymentError.visible()
            // The confirmation link appears only when the message equals this exact resource text.
            if (qrSettlementInfo.payErrMsg == getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_result_code)) {
                binding.confirmTextLink.visible()
                binding.confirmTextLink.apply {
                    text = createLinkSpannable()
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }

            // Reopens the transition dialog saved as showing, unless one is already on screen.
            returnShowInfo?.apply {
                if (isVisibleTransitionAuPayAppDialog && transitionAuPayAppDialog?.isShowing != true) {
                    showTransitionAuPayAppDialog(activity, transitionAuPayAppScheme)
                }
            }

            // Tells the host app the payment failed and overrides the RESULT_OK set in onAttach.
            AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_PAYMENT)
            activity?.setResult(Activity.RESULT_CANCELED)
        } else {
            // Shown on every successful result, even when voucherNo is null.
            showVoucherArea(qrSettlementInfo.voucherNo)

            // A coupon error hides the three amount rows and may show the error text; a coupon id
            // without error shows the rows; with neither they stay hidden.
            if (qrSettlementInfo.cpnApplyErrMsg.isNullOrEmpty().not()) {
                binding.qrPayAmountArea.gone()
                binding.qrDiscountAmountArea.gone()
                binding.qrCouponArea.gone()
                showCouponErrorAreaIfNeed(
                    qrSettlementInfo.cpnErrCd,
                    qrSettlementInfo.cpnApplyErrMsg,
                    qrSettlementInfo.cpnId
                )
            } else if (qrSettlementInfo.cpnId.isNullOrEmpty().not()) {
                showCouponArea(qrSettlementInfo.payAmt, qrSettlementInfo.dscntAmt, qrSettlementInfo.cpnId)
            } else {
                binding.qrPayAmountArea.gone()
                binding.qrDiscountAmountArea.gone()
                binding.qrCouponArea.gone()
            }

            amountPaymentArea(qrSettlementInfo)
            startDoneAnimation()
            // The gift box animation restarts only if the loading view was left visible, for
            // example after a pause during the finish request.
            if (binding.getQrFinishLoading.isVisible) {
                startGetQrFinishLoading()
            }

            // With a snapshot, the amount accordion returns to its saved state and the dialog is
            // reopened if needed; no request is repeated.
            returnShowInfo?.apply {
                if (isVisibleAmountDetailArea) {
                    openDetailViewOnAccordion(
                        binding.amountDetailText,
                        binding.amountDetailIcon,
                        binding.amountDetailArea
                    )
                } else {
                    closeDetailViewOnAccordion(
                        binding.amountDetailText,
                        binding.amountDetailIcon,
                        binding.amountDetailArea
                    )
                }

                if (isVisibleTransitionAuPayAppDialog) {
                    if (transitionAuPayAppDialog != null && transitionAuPayAppDialog!!.isShowing) {
                        // Returns from load() itself; nothing follows in this branch, so this only
                        // avoids opening a second dialog.
                        return
                    }
                    showTransitionAuPayAppDialog(activity, transitionAuPayAppScheme)
                }
            } ?: run {
                paymentSound()
                viewModel.onLoadGetQrFinish(
                    payAmount = payAmount,
                    procDtime = qrSettlementInfo.procDtime.orEmpty(),
                    qrPayCode = qrPayCode,
                    qrStoreCode = qrStoreCode,
                    qrPayStoreKbnName = qrPayStoreKbnName,
                    qrStoreKbnName = qrStoreKbnName,
                    tranId = tranId,
                    paymntAmt = qrSettlementInfo.paymntAmt.orEmpty(),
                    voucherNo = voucherNo
                )
                viewModel.onLoadGetGachaAnimation(
                    payAmount = payAmount,
                    paymntAmt = qrSettlementInfo.paymntAmt.orEmpty(),
                    procDtime = qrSettlementInfo.procDtime.orEmpty(),
                    qrPayCode = qrPayCode
                )
            }
        }
    }

    /**
     * Builds a single-stream pool and loads the raw sound asynchronously; the listener plays it
     * and vibrates only when loading succeeded and the one-time flag is still set, clearing the
     * flag first.
     */
    private fun paymentSound() {
        Timber.d("paymentSound $soundPlayFlag")
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        soundPool = SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build()
        settlementSoundData = soundPool?.load(appContext, R.raw.ok_aupay, 1)
        // SoundPool reports status 0 for a successful load; any other status skips play and
        // vibration.
        soundPool?.setOnLoadCompleteListener { pool, _, status ->
            if (status == 0 && (settlementSoundData != null)) {
                val soundData = settlementSoundData as Int
                if (soundPlayFlag) {
                    soundPlayFlag = false
                    pool.play(soundData, 1f, 1f, 0, 0, 1f)
                    vibrate()
                }
            }
        }
    }

    /**
     * Vibrates for 500 ms; API 26 and up use a one-shot effect at default amplitude, older
     * versions the deprecated duration call.
     */
    @Suppress("DEPRECATION")
    private fun vibrate() {
        val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(500)
        }
    }

    /**
     * Acts only when the host is a SettlementActivity; any other host gets no title logo.
     */
    private fun setTitleLogoToolBar() {
        (activity as? SettlementActivity)?.setTitleLogo()
    }

    /**
     * Called from onPause; paymentSound builds a new pool the next time it runs.
     */
    private fun releaseSoundPool() {
        settlementSoundData?.let {
            soundPool?.unload(it)
        }
        soundPool?.release()
    }

    /**
     * Stops any running loader, then restarts giftBoxImage's animation from frame 0; the cast
     * requires that drawable to be an AnimationDrawable and throws otherwise.
     */
    private fun startGetQrFinishLoading() {
        Timber.d("startGetQrFinishLoading()")
        stopGetQrFinishLoading()

        getQrFinishLoadingDrawable = binding.giftBoxImage.drawable as AnimationDrawable
        getQrFinishLoadingDrawable?.apply {
            selectDrawable(0)
            start()
        }
    }

    /**
     * Drops the reference whether or not it was running, so the next start fetches the drawable
     * again.
     */
    private fun stopGetQrFinishLoading() {
        Timber.d("stopGetQrFinishLoading()")
        if (getQrFinishLoadingDrawable != null) {
            if (getQrFinishLoadingDrawable!!.isRunning) {
                getQrFinishLoadingDrawable?.stop()
                getQrFinishLoadingDrawable = null
            }
            getQrFinishLoadingDrawable = null
        }
    }

    /**
     * Same restart pattern for qrFinishDoneIcon, which must also hold an AnimationDrawable.
     */
    private fun startDoneAnimation() {
        Timber.d("startDoneAnimation()")
        stopDoneAnimation()

        doneAnimationDrawable = binding.qrFinishDoneIcon.drawable as AnimationDrawable
        doneAnimationDrawable?.apply {
            selectDrawable(0)
            start()
        }
    }

    /**
     * The reference is cleared only when the animation was running; startDoneAnimation overwrites
     * it anyway.
     */
    private fun stopDoneAnimation() {
        Timber.d("stopDoneAnimation()")
        doneAnimationDrawable?.apply {
            if (isRunning) {
                stop()
                doneAnimationDrawable = null
            }
        }
    }

    /**
     * Sizes the activity's overlay web view as a percentage of display height, loads the URL
     * through the client, and turns off zoom and long press. If no client exists it stops after
     * the height change. It does not make the view visible; the display scheme handled in
     * setWebViewClient does.
     */
    private fun loadAnimationWebViewAndSetHeight(url: String, height: Int) {
        val animationWebview = activity?.findViewById<WebView>(R.id.animationWebview) ?: return
        // Color 0 is fully transparent, so the screen shows through the page background.
        animationWebview.setBackgroundColor(0)
        activity?.apply {
            val lp = animationWebview.layoutParams
            lp?.let {
                val size = ScreenHelper.getDisplaySize(this).y
                // Multiplies before dividing in integer math: a 2000 px display with height 40
                // gives 2000 * 40 / 100 = 800 px.
                val heightIndex = size * height / 100
                it.height = heightIndex
            }
        }

        // load returns Unit, so the elvis only triggers when the client is null.
        animationWebViewClient?.load(url) ?: return

        animationWebview.settings.apply {
            builtInZoomControls = false
            displayZoomControls = false
            setSupportZoom(false)
        }

        animationWebview.bringToFront()
        animationWebview.isLongClickable = true
        // Returning true consumes each long press, so no selection or context menu appears.
        animationWebview.setOnLongClickListener { true }
    }

    /**
     * Routes a URL in priority order: ones BlackListHelper marks for external opening go to
     * SchemeHelper, app-transition schemes open the confirm dialog, and everything else opens
     * WebViewActivity.
     */
    private fun moveWebView(url: String) {
        val canOpenOtherApp = BlackListHelper.isOpenByExternalBrowser(url)
        if (canOpenOtherApp) {
            SchemeHelper.startActivityForScheme(appContext, url)
            return
        }

        if (SchemeHelper.isAuPayAppScheme(url)) {
            showTransitionAuPayAppDialog(activity, url)
            return
        }

        val intent = WebViewActivity.createIntent(appContext, url)
        startActivity(intent)
    }

    /**
     * The value named disAllowScreenshot is true exactly when screenshots may be taken: overlay
     * visible and its URL carrying allow_screenshot=true; every other case applies the block.
     */
    private fun controlScreenshot() {
        val animationWebview = activity?.findViewById<WebView>(R.id.animationWebview) ?: return
        val disAllowScreenshot = animationWebview.isVisible
                && shouldAllowScreenshot(animationWebview.url)

        ScreenShotControlHelper.screenShotControl(activity, disAllowScreenshot.not())
    }

    private fun registerGetQrFinishObserver() {
        val lifecycleState = Lifecycle.State.STARTED
        lifecycleScope.launch {
            repeatOnLifecycle(state = lifecycleState) {
                // Each state goes to GetQrFinishCollector; Init asks for the notice again.
                collectGetQrFinish(this@SettlementFragment)
            }
        }
    }

    /**
     * Repeats only the finish request with the same fields as load(). It does nothing before a
     * snapshot exists, without settlement info, or for a failed payment, so a first display relies
     * on load() alone.
     */
    internal fun reGetQrFinish() {
        if (returnShowInfo == null) {
            return
        }
        val qrSettlementInfo = this.qrSettlementInfo ?: return

        if (qrSettlementInfo.payErrMsg.isNullOrEmpty().not()) {
            return
        }

        val payAmount = qrSettlementInfo.payAmt.orEmpty()
        val procDtime = qrSettlementInfo.procDtime.orEmpty()
        val qrPayCode = qrSettlementInfo.merchantId.orEmpty()
        val qrStoreCode = qrSettlementInfo.storeId.orEmpty()
        val qrPayStoreKbnName = qrSettlementInfo.merchantName.orEmpty()
        val qrStoreKbnName = qrSettlementInfo.storeName.orEmpty()
        val tranId = qrSettlementInfo.tranId.orEmpty()
        val paymntAmt = qrSettlementInfo.paymntAmt.orEmpty()
        val voucherNo = qrSettlementInfo.voucherNo.orEmpty()

        viewModel.onLoadGetQrFinish(
            payAmount = payAmount,
            procDtime = procDtime,
            qrPayCode = qrPayCode,
            qrStoreCode = qrStoreCode,
            qrPayStoreKbnName = qrPayStoreKbnName,
            qrStoreKbnName = qrStoreKbnName,
            tranId = tranId,
            paymntAmt = paymntAmt,
            voucherNo = voucherNo
        )
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so onViewCreated registers them again for each
     * new view.
     */
    private fun registerObserver() {
        registerShowPointAreaEvent()
        registerShowSantaroPointBannerEvent()
        registerUpdatePointExclusionShopEvent()
        registerRequestLogoutEvent()
        registerShowJichitaiCampaignAreaEvent()
        registerIsNeedRefreshVtktEvent()
        registerShowStoreLogoEvent()
        registerShowAnimationWebViewAreaEvent()
        registerShowPointExclusionAmountViewEvent()
        registerUpdateGetQrFinishLoadingEvent()
    }

    /**
     * Points are drawn only while attached, but the completion message goes to the host app either
     * way.
     */
    private fun registerShowPointAreaEvent() {
        viewModel.showPointAreaEvent.observe(
            viewLifecycleOwner,
            "showPointAreaEvent"
        ) { data: PointAreaData ->
            if (isAdded) {
                showPointView(
                    basePoint = data.basePoint,
                    smaPrePoint = data.smaPrePoint,
                    merchantPoint = data.merchantPoint
                )
            }
            AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_COMPLETED_PAYMENT)
        }
    }

    /**
     * Hides every point row, returns when the sum is 0, then shows each positive row. E.g. 10, 0,
     * 5 shows base and merchant rows with total 15. A positive merchant point adds the shop banner
     * and the completion icon; otherwise the plain points icon is used.
     */
    private fun showPointView(
        basePoint: Int,
        smaPrePoint: Int,
        merchantPoint: Int
    ) {
        Timber.d("showPointView() $basePoint $smaPrePoint $merchantPoint")
        val totalPoint: Int = basePoint + smaPrePoint + merchantPoint
        binding.totalPointArea.gone()
        binding.basePointView.gone()
        binding.smaPrePointView.gone()
        binding.merchantPointView.gone()
        // A zero total leaves the area, annotations and redemption note hidden.
        if (totalPoint == 0) {
            return
        }
        if (basePoint > 0) {
            binding.basePointView.text = resources.getString(
                R.string.jp_bravovel_aupay_qr_settlement_base_point,
                basePoint.toStringWithComma
            )
            binding.basePointView.visible()
        }
        if (smaPrePoint > 0) {
            binding.smaPrePointView.text = resources.getString(
                R.string.jp_bravovel_aupay_qr_settlement_ponta_pass,
                smaPrePoint.toStringWithComma
            )
            binding.smaPrePointView.visible()

            // Same one-time re-layout that setPointView schedules.
            addTextViewRedrawOnceAfterLayoutListener(binding.smaPrePointView)
        }

        if (merchantPoint > 0) {
            binding.merchantPointView.text = resources.getString(
                R.string.jp_bravovel_aupay_qr_settlement_merchant_point,
                merchantPoint.toStringWithComma
            )
            binding.merchantPointView.visible()

            binding.auPayPontaUpShopBanner.visible()
            binding.totalPointImageView.setImageResource(R.drawable.jp_bravovel_aupay_ic_qr_settlement_pay_comp)
        } else {
            binding.totalPointImageView.setImageResource(R.drawable.jp_bravovel_aupay_ic_qr_settlement_points)
        }

        setPointView(binding.totalPointView, totalPoint.toStringWithComma)
        binding.totalPointArea.visible()

        displayPointRedemptionNote(pointRedemptionNoteText)

        binding.campaignBenefitsArea.visible()
        binding.qrFinishAreaBottomMargin.visible()
        // For a non-OPEN_USER type with positive smaPrePoint, a caution
        // (specificMemberAnnotationText, or a default when empty) joins the inside annotation
        // after a newline unless already contained: "A" plus "B" gives "A\nB", and a second event
        // keeps "A\nB". An empty view gets plain text; otherwise the merged text is tag-parsed.
        if (shouldShowSmaPreComment(smaPrePoint)) {
            val isInAnnotationEmpty = TextUtils.isEmpty(binding.inAnnotationView.text)
            var smaPrePointComment = specificMemberAnnotationText.ifEmpty {
                getString(R.string.jp_bravovel_aupay_qr_settlement_campaign_ponta_pass_caution)
            }
            smaPrePointComment = if (isInAnnotationEmpty) {
                smaPrePointComment
            } else {
                if (inAnnotationText.contains(smaPrePointComment)) {
                    inAnnotationText
                } else {
                    inAnnotationText + '\n' + smaPrePointComment
                }
            }
            inAnnotationText = smaPrePointComment
            binding.inAnnotationView.apply {
                text = if (isInAnnotationEmpty) {
                    smaPrePointComment
                } else {
                    getConvertTagSpannable(smaPrePointComment)
                }
            }
        }
        // An empty inside annotation hides the detail button; the accordion state applied below
        // then decides whether the notes stay shown.
        if (TextUtils.isEmpty(binding.inAnnotationView.text)) {
            binding.totalPointDetailButton.gone()
        } else {
            binding.inAnnotationView.visible()
        }
        // This method only ever shows outAnnotationView, never hides it.
        if (TextUtils.isEmpty(binding.outAnnotationView.text).not()) {
            binding.outAnnotationView.visible()
        }

        // Restores the saved point accordion; without a snapshot the notes start closed.
        returnShowInfo?.apply {
            if (isVisiblePointDetailArea) {
                openDetailViewOnPointAccordion(
                    binding.totalPointDetailIcon,
                    binding.inAnnotationView
                )
            } else {
                closeDetailViewOnPointAccordion(
                    binding.totalPointDetailIcon,
                    binding.inAnnotationView
                )
            }
        } ?: run {
            closeDetailViewOnPointAccordion(
                binding.totalPointDetailIcon,
                binding.inAnnotationView
            )
        }
    }

    /**
     * Sets the text and schedules one re-layout after the next layout pass.
     */
    private fun setPointView(
        textView: TextView,
        point: String
    ) {
        textView.text = point
        addTextViewRedrawOnceAfterLayoutListener(textView)
    }

    private fun addTextViewRedrawOnceAfterLayoutListener(textView: TextView) {
        // 最初のレイアウト完了後に一度だけ再描画する
        textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before requesting layout so the resulting pass does not fire it again.
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                textView.requestLayout()
            }
        })
    }

    /**
     * pointRedemptionNoteText was resolved in setAuPayInfoInquiryValue; an empty one hides the
     * note.
     */
    private fun displayPointRedemptionNote(pointRedemptionNoteText: String) {
        if (pointRedemptionNoteText.isEmpty()) {
            binding.grantedPointNote.gone()
            return
        }
        binding.grantedPointNote.visible()
        binding.grantedPointNote.text = pointRedemptionNoteText
    }

    /**
     * Parses tag markup into spans with a new parser each call. Link taps are dropped on a fast
     * double tap or an empty URL and otherwise go through moveWebView.
     */
    private fun getConvertTagSpannable(text: String): SpannableStringBuilder {
        Timber.d("getConvertTagSpannable() $text")
        val convertTagStringParser = ConvertTagStringParser()
        with(convertTagStringParser) {
            clearTextSpanDataList()
            createTextSpanData(text)
            return getSpannableStringBuilder(
                appContext,
                object : ConvertTagStringParser.Callback {
                    override fun onLinkTap(outUrl: String) {
                        Timber.d("onLinkTap() $outUrl")
                        if (UiEventHelper.isFastDoubleClick()) {
                            return
                        }
                        if (outUrl.isNotEmpty()) {
                            moveWebView(outUrl)
                        }
                    }
                }
            )
        }
    }

    /**
     * Each text falls back to the snapshot only when the model value is an empty string; a null
     * model or field gives "" without consulting it. E.g. inAnnotation "" with saved "X" yields
     * "X", but null yields "". The lower limit and user type then fall back likewise when the
     * component returns 0 or empty.
     */
    private fun setAuPayInfoInquiryValue() {
        pointRedemptionNoteText = paymentServiceModel?.pointRedemptionNote?.let {
            it.ifEmpty { returnShowInfo?.pointRedemptionNoteText.orEmpty() }
        }.orEmpty()

        inAnnotationText = paymentServiceModel?.inAnnotation?.let {
            it.ifEmpty { returnShowInfo?.inAnnotation.orEmpty() }
        }.orEmpty()

        outAnnotationText = paymentServiceModel?.outAnnotation?.let {
            it.ifEmpty { returnShowInfo?.outAnnotation.orEmpty() }
        }.orEmpty()

        specificMemberAnnotationText = paymentServiceModel?.specificMemberAnnotation?.let {
            it.ifEmpty { returnShowInfo?.specificMemberAnnotation.orEmpty() }
        }.orEmpty()

        initAnnotation(inAnnotationText, outAnnotationText)

        // A component value of 0 falls back to the snapshot, then to 0.
        lowerLimitAmountImpartingPoint =
            if (AuPayInfoInquiryComponent().loadLowerLimitAmountImpartingPoint() == 0) {
                returnShowInfo?.lowerLimitAmountImpartingPoint ?: 0
            } else {
                AuPayInfoInquiryComponent().loadLowerLimitAmountImpartingPoint()
            }

        userType = AuPayInfoInquiryComponent().loadUserType().ifEmpty {
            returnShowInfo?.userType.orEmpty()
        }
    }

    /**
     * Only non-empty texts are written; an empty one leaves the view's current text, which
     * showPointView later tests to decide visibility.
     */
    private fun initAnnotation(inAnnotation: String, outAnnotation: String) {
        if (!TextUtils.isEmpty(inAnnotation)) {
            binding.inAnnotationView.apply {
                text = getConvertTagSpannable(inAnnotation)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
        if (!TextUtils.isEmpty(outAnnotation)) {
            binding.outAnnotationView.apply {
                text = getConvertTagSpannable(outAnnotation)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun showSmaPrePointArea(showSmaPrePoint: Boolean) {
        binding.smaPrePointView.visible(showSmaPrePoint)
        if (showSmaPrePoint) {
            addTextViewRedrawOnceAfterLayoutListener(binding.smaPrePointView)
        }
    }

    private fun shouldShowSmaPreComment(smaPrePoint: Int): Boolean {
        return userType != UserType.OPEN_USER.type && smaPrePoint > 0
    }

    /**
     * Each event builds and shows a new logout dialog; when the helper returns null nothing is
     * shown.
     */
    private fun registerRequestLogoutEvent() {
        viewModel.requestLogoutEvent.observe(
            viewLifecycleOwner,
            "requestLogoutEvent"
        ) { _: Boolean ->
            val dialog = LogoutHelper.createLogoutDialog(context)
            dialog?.show()
        }
    }

    /**
     * A null list hides the container; otherwise it is emptied and rebuilt, so repeated events do
     * not stack cards. An empty list still shows the empty container and the benefits area.
     */
    private fun showJichitaiCampaignArea(
        jichitaiCampaignDetailList: List<GetQrFinishResponse.JichitaiCampaignDetail>?
    ) {
        Timber.d("showJichitaiCampaignArea()")
        if (jichitaiCampaignDetailList == null) {
            binding.jichitaiCampaignLinear.gone()
            return
        }

        binding.jichitaiCampaignLinear.removeAllViews()
        jichitaiCampaignDetailList.forEach {
            setJichitaiCampaignDetailListItem(it)
        }

        binding.campaignBenefitsArea.visible()
        binding.qrFinishAreaBottomMargin.visible()
        binding.jichitaiCampaignLinear.visible()
    }

    /**
     * Fills one card by category: BALANCE and POINT show an amount with a unit label, LOTTERY
     * hides the amount. An unmatched category leaves icon, amount and link text as inflated, yet
     * its link still appears when url is non-empty.
     */
    private fun setJichitaiCampaignDetailListItem(item: GetQrFinishResponse.JichitaiCampaignDetail) {
        val campaignListItemBinding = createCampaignListItem()

        when (item.category) {
            JichitaiCampaignCategory.BALANCE.category -> {
                setJichitaiCampaignIcon(
                    campaignListItemBinding,
                    item.image,
                    R.drawable.jp_bravovel_aupay_ic_qr_settlement_return_balance_campaign
                )
                setPointView(
                    campaignListItemBinding.pointView,
                    item.balance.toStringWithComma
                )
                campaignListItemBinding.pointTextView.text = getString(R.string.jp_bravovel_aupay_qr_settlement_jpy)
                campaignListItemBinding.grantedPointLink.text = getDisplayGrantedPointLinkText(
                    item.text, JichitaiCampaignCategory.BALANCE
                )
                // pointTextViewとpointViewは常に同時に出現させるのでまとめて実行
                visibleCampaignPointView(campaignListItemBinding, View.VISIBLE)
            }
            JichitaiCampaignCategory.POINT.category -> {
                setJichitaiCampaignIcon(
                    campaignListItemBinding,
                    item.image,
                    R.drawable.jp_bravovel_aupay_ic_qr_settlement_return_point_campaign
                )
                setPointView(
                    campaignListItemBinding.pointView,
                    item.point.toStringWithComma
                )
                campaignListItemBinding.pointTextView.text = getString(R.string.jp_bravovel_aupay_qr_settlement_point_label)
                campaignListItemBinding.grantedPointLink.text = getDisplayGrantedPointLinkText(
                    item.text, JichitaiCampaignCategory.POINT
                )
                // pointTextViewとpointViewは常に同時に出現させるのでまとめて実行
                visibleCampaignPointView(campaignListItemBinding, View.VISIBLE)
            }
            JichitaiCampaignCategory.LOTTERY.category -> {
                setJichitaiCampaignIcon(
                    campaignListItemBinding,
                    item.image,
                    R.drawable.jp_bravovel_aupay_ic_qr_settlement_lottery_campaign
                )
                campaignListItemBinding.grantedPointLink.text = getDisplayGrantedPointLinkText(
                    item.text, JichitaiCampaignCategory.LOTTERY
                )
                visibleCampaignPointView(campaignListItemBinding, View.GONE)
            }
            else -> {
                // do nothing
            }
        }

        // Runs for every category, including unmatched ones.
        setCampaignText(
            campaignListItemBinding,
            item.name,
            item.categoryDisplayName,
            item.content
        )

        // An empty url hides the link even when its text was set above.
        if (item.url.isNotEmpty()) {
            campaignListItemBinding.grantedPointLink.visible()
            campaignListItemBinding.grantedPointLink.setOnClickListener(
                createCampaignDetailLinkClickListener(item.url)
            )
        } else {
            campaignListItemBinding.grantedPointLink.gone()
        }

        binding.jichitaiCampaignLinear.addView(campaignListItemBinding.root)
    }

    /**
     * Inflated without a parent; the caller adds the root to a container.
     */
    private fun createCampaignListItem(): JpBravovelAupayQrSettlementCampaignListItemBinding {
        val listItem = JpBravovelAupayQrSettlementCampaignListItemBinding.inflate(layoutInflater)
        listItem.pointView.typeface(FontType.JOST_REGULAR)
        return listItem
    }

    private fun visibleCampaignPointView(
        layout: JpBravovelAupayQrSettlementCampaignListItemBinding,
        visibility: Int
    ) {
        layout.pointView.visibility = visibility
        layout.pointTextView.visibility = visibility
    }

    /**
     * Null or empty image uses the default drawable. Otherwise Picasso loads it, prefixing the
     * asset base URL when the value does not start with the HTTPS scheme, so logo.png becomes that
     * base path plus logo.png. A failed load falls back to the default.
     */
    private fun setJichitaiCampaignIcon(
        layout: JpBravovelAupayQrSettlementCampaignListItemBinding,
        imageUrl: String?,
        defaultImageResourceId: Int
    ) {
        if (imageUrl.isNullOrEmpty()) {
            layout.pointImageView.setImageResource(defaultImageResourceId)
            return
        }

        val storeLogoImageUrl = if(imageUrl.startsWith(SchemeType.HTTPS.schemeUrl)) {
            imageUrl
        } else {
            "https://assets.example/contents/sp/image/" + imageUrl
        }

        Timber.d("url : $storeLogoImageUrl")

        Picasso.get()
            .load(storeLogoImageUrl)
            .placeholder(R.drawable.jp_bravovel_aupay_jichitai_campaign_loading_background)
            .into(layout.pointImageView, object : Callback {
                override fun onSuccess() {
                    // do nothing
                }

                override fun onError(e: Exception) {
                    // Skips the fallback once the fragment is detached.
                    if (!isAdded) return

                    layout.pointImageView.setImageResource(defaultImageResourceId)
                }
            })
    }

    /**
     * Label and condition are set even when null, which clears them; a null comment leaves that
     * view's inflated text.
     */
    private fun setCampaignText(
        layout: JpBravovelAupayQrSettlementCampaignListItemBinding,
        pointLabel1Text: String?,
        grantedPointCondition: String?,
        campaignCommentText: String?
    ) {
        layout.pointLabelView.text = pointLabel1Text
        layout.grantedPointComment.text = grantedPointCondition
        campaignCommentText?.let {
            layout.campaignComment.apply {
                text = getConvertTagSpannable(it)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Shared by campaign and banner links; fast double taps are ignored.
     */
    private fun createCampaignDetailLinkClickListener(url: String) =
        View.OnClickListener {
            if (UiEventHelper.isFastDoubleClick()) {
                return@OnClickListener
            }
            moveWebView(url)
        }

    private fun getDisplayGrantedPointLinkText(
        text: String?,
        category: JichitaiCampaignCategory
    ): Spanned {
        // textが空の場合はカテゴリごとの固定文言を表示する
        val linkText = text.orEmpty().ifEmpty {
            // The when has no else, so every JichitaiCampaignCategory value needs a branch for
            // this to compile.
            when (category) {
                JichitaiCampaignCategory.BALANCE ->
                    getString(R.string.jp_bravovel_aupay_qr_settlement_cache_back_campaign_link)
                JichitaiCampaignCategory.POINT ->
                    getString(R.string.jp_bravovel_aupay_qr_settlement_point_back_campaign_link)
                JichitaiCampaignCategory.LOTTERY ->
                    getString(R.string.jp_bravovel_aupay_qr_settlement_lottery_campaign_link)
            }
        }

        return decorateTextUnderLine(linkText)
    }

    /**
     * fromHtml interprets the whole string, so any markup or entities already in the text take
     * effect too.
     */
    private fun decorateTextUnderLine(text: String): Spanned =
        HtmlCompat.fromHtml(
            "<u>$text</u>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

    /**
     * Shows a confirm dialog for the scheme with a download URL from resources, then records flag,
     * scheme and instance for saving and reopening. Dismissal clears the flag in the field and in
     * the snapshot, so later loads do not reopen it. Does nothing without an activity.
     */
    private fun showTransitionAuPayAppDialog(activity: Activity?, scheme: String) {
        activity ?: return

        val dialogBuilder = DialogHelper.createTransitionAuPayAppDialogBuilder(
            activity,
            scheme,
            this.getString(R.string.jp_bravovel_aupay_redirect_download_url)
        )
        val dialog = dialogBuilder.create()
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            setOnDismissListener {
                isVisibleTransitionAuPayAppDialog = false
                returnShowInfo = returnShowInfo?.copy(isVisibleTransitionAuPayAppDialog = false)
            }
            show()
            isVisibleTransitionAuPayAppDialog = true
            transitionAuPayAppScheme = scheme
            transitionAuPayAppDialog = this
            // Keeps the positive button label in its resource case.
            getButton(AlertDialog.BUTTON_POSITIVE)?.isAllCaps = false
        }
    }

    /**
     * Campaign card figures get the same font in createCampaignListItem.
     */
    private fun setFontJost() {
        Timber.d("setFontJost()")
        binding.qrPaymentAmt.typeface(FontType.JOST_REGULAR)
        binding.qrPayAmount.typeface(FontType.JOST_REGULAR)
        binding.qrDiscountAmount.typeface(FontType.JOST_REGULAR)
        binding.qrCouponDiscountAmount.typeface(FontType.JOST_REGULAR)
        binding.totalPointView.typeface(FontType.JOST_REGULAR)
    }

    /**
     * Close-scheme URLs fade the overlay out and block screenshots; display-scheme URLs show it
     * and may allow screenshots; other URLs go to moveWebView. A load error hides the overlay.
     * onEvent returns false only for a null URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebViewClient() {
        animationWebViewClient =
            DefaultWebViewClient(
                activity?.findViewById<WebView>(R.id.animationWebview),
                object : WebViewClient() {
                    override fun onEvent(view: WebView?, url: String?): Boolean {
                        if (url == null) {
                            return false
                        }
                        when {
                            url.startsWith(SchemeType.CLOSE_OVERLAY_WEBVIEW.schemeUrl) -> {
                                // When detached, the URL is not acted on.
                                if (!isAdded) return true
                                fadeOutAnimationWebView()
                                // スクリーンショットを禁止する
                                ScreenShotControlHelper.screenShotControl(activity, true)
                            }
                            url.startsWith(SchemeType.DISPLAY_OVERLAY_WEBVIEW.schemeUrl) -> {
                                if (!isAdded) return true
                                // The allow check below reads the page URL currently in the web
                                // view, not this scheme URL.
                                activity?.findViewById<View>(R.id.animationWebview)?.visible()

                                // URLで許可されている場合はスクリーンショットを許可する
                                if (shouldAllowScreenshot(view?.url)) {
                                    ScreenShotControlHelper.screenShotControl(activity, false)
                                }
                            }
                            else -> {
                                moveWebView(url)
                            }
                        }
                        return true
                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        Timber.d("onPageStarted url=$url")
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        Timber.d("onPageFinished url=$url")
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        errorCode: Int,
                        description: String,
                        url: String
                    ) {
                        activity?.findViewById<WebView>(R.id.animationWebview)?.gone()
                    }
                }
            )
    }

    /**
     * Fades alpha for 200 ms, then hides the view after the same delay, since the animation alone
     * leaves visibility unchanged; if the activity is gone by then, the lookup yields null and
     * nothing happens.
     */
    private fun fadeOutAnimationWebView() {
        val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = ANIMATION_WEBVIEW_FADE_OUT_TIME
        }

        activity?.findViewById<WebView>(R.id.animationWebview)?.startAnimation(fadeOutAnimation)
        Handler(Looper.getMainLooper()).postDelayed(
            {
                activity?.findViewById<WebView>(R.id.animationWebview)?.gone()
            },
            ANIMATION_WEBVIEW_FADE_OUT_TIME
        )
    }

    /**
     * Only an allow_screenshot value equal to true, in any letter case, allows: TRUE allows, 1
     * does not. A null URL, a missing parameter, or an opaque URI where getQueryParameter throws
     * all give false.
     */
    private fun shouldAllowScreenshot(url: String?): Boolean {
        return url?.let {
            runCatching { Uri.parse(url).getQueryParameter("allow_screenshot").toBoolean() }
                .getOrElse { false }
        }?: false
    }

    private fun showVoucherArea(voucher: String?) {
        binding.voucherArea.visible()
        // A null voucher clears the text.
        binding.voucherNo.text = voucher
    }

    /**
     * A null discount hides all three rows; otherwise the pay amount and discount rows are filled.
     */
    private fun showCouponArea(payAmt: String?, dscntAmt: String?, cpnId: String?) {
        if (dscntAmt == null) {
            binding.qrPayAmountArea.gone()
            binding.qrDiscountAmountArea.gone()
            binding.qrCouponArea.gone()
            return
        }
        showQrPayAmountArea(payAmt)
        showCouponDiscountAmount(dscntAmt, cpnId)
    }

    private fun showQrPayAmountArea(payAmt: String?) {
        // A null payAmt is formatted as 0; a non-numeric one shows an empty string.
        binding.qrPayAmount.text = getPayAmountWithComma(payAmt ?: "0")
        binding.qrPayAmountArea.visible()
    }

    /**
     * Shows the discount in both rows. The coupon row links to the detail URL plus cpnId only when
     * both are non-empty, the URL being read again at tap time; otherwise the arrow is hidden and
     * right padding becomes 16.toPx.
     */
    private fun showCouponDiscountAmount(dscntAmt: String, cpnId: String?) {
        binding.qrDiscountAmountArea.visible()
        binding.qrCouponArea.visible()
        binding.qrDiscountAmount.text = getDscntAmountWithComma(dscntAmt)
        binding.qrCouponDiscountAmount.text = getDscntAmountWithComma(dscntAmt)
        if (cpnId.isNotNullOrEmpty() && HomeComponent().loadCouponDetailUrl().isNotNullOrEmpty()) {
            binding.iconAppliedCouponArrow.visible()
            binding.qrCouponArea.setOnClickListener {
                startActivity(WebViewActivity.createIntent(appContext, HomeComponent().loadCouponDetailUrl() + cpnId))
            }
            return
        }
        binding.iconAppliedCouponArrow.gone()
        binding.qrCouponArea.setPadding(
            binding.qrCouponArea.paddingLeft,
            binding.qrCouponArea.paddingTop,
            16.toPx,
            binding.qrCouponArea.paddingBottom
        )
    }

    /**
     * Non-numeric input shows -0; "1.5" also does, since toLong rejects decimals.
     */
    private fun getDscntAmountWithComma(dscntAmount: String): String =
        runCatching { dscntAmount.toLong().toDscntAmtWithComma }.getOrDefault("-0")

    /**
     * Non-numeric input shows an empty string.
     */
    private fun getPayAmountWithComma(payAmount: String): String =
        runCatching { payAmount.toLong().toMoneyString }.getOrDefault("")

    private fun registerShowSantaroPointBannerEvent() {
        viewModel.showSantaroPointBannerEvent.observe(
            viewLifecycleOwner,
            "showSantaroPointBannerEvent"
        ) { data: SantaroBannerAreaData ->
            if (isAdded) {
                showSantaro(
                    isMember = data.isMember,
                    santaroPointBanner = data.santaroPointBanner,
                    point = data.point,
                    isStar = data.isStar,
                    campaignDetailInfo = data.campaignDetailInfo
                )
            }
        }
    }

    /**
     * A null point hides the banner container; otherwise it is rebuilt with one card. Amount and
     * unit are set only for members or isStar, leaving inflated content for others. The link uses
     * the first campaign detail URL and is hidden when there is none or it is empty.
     */
    private fun showSantaro(
        isMember: Boolean,
        santaroPointBanner: GetQrFinishResponse.SantaroPointBanner?,
        point: Int?,
        isStar: Boolean,
        campaignDetailInfo: List<GetQrFinishResponse.CampaignDetailIf>?
    ) {
        Timber.d("showSantaro() $isMember")
        if (point == null) {
            binding.santaroAreaLinear.gone()
            return
        }

        binding.santaroAreaLinear.removeAllViews()
        val campaignListItemBinding = createCampaignListItem()

        if (isMember || isStar) {
            setPointView(
                textView = campaignListItemBinding.pointView,
                point = point.toStringWithComma
            )
            campaignListItemBinding.pointTextView.text = getString(R.string.jp_bravovel_aupay_qr_settlement_point_label)
        }

        setCampaignText(
            layout = campaignListItemBinding,
            pointLabel1Text = santaroPointBanner?.santaroPointBannerText1,
            grantedPointCondition = santaroPointBanner?.santaroPointBannerText2,
            campaignCommentText = santaroPointBanner?.santaroPointBannerText3
        )
        campaignListItemBinding.pointImageView
            .setImageResource(R.drawable.jp_bravovel_aupay_ic_qr_settlement_return_point_campaign)
        campaignDetailInfo?.firstOrNull()?.url?.let { url ->
            if (url.isNotEmpty()) {
                campaignListItemBinding.grantedPointLink.text = decorateTextUnderLine(
                    getString(R.string.jp_bravovel_aupay_qr_settlement_point_back_campaign_link))
                campaignListItemBinding.grantedPointLink.visible()
                campaignListItemBinding.grantedPointLink.setOnClickListener(
                    createCampaignDetailLinkClickListener(url)
                )
            } else {
                campaignListItemBinding.grantedPointLink.gone()
            }
        } ?: run {
            campaignListItemBinding.grantedPointLink.gone()
        }

        binding.santaroAreaLinear.addView(campaignListItemBinding.root)
        binding.campaignBenefitsArea.visible()
        binding.qrFinishAreaBottomMargin.visible()
        binding.santaroAreaLinear.visible()
    }

    /**
     * Shows the message, plus the formatted coupon number when cpnId is non-empty, unless the code
     * is one to hide; a null message leaves the view hidden.
     */
    private fun showCouponErrorAreaIfNeed(
        cpnErrCd: String?,
        cpnApplyErrMsg: String?,
        cpnId: String?
    ) {
        if (isTargetOfCouponErrorHide(cpnErrCd)) {
            return
        }

        cpnApplyErrMsg?.let {
            binding.couponErrorMsg.apply {
                var message = it
                cpnId?.let {
                    if (it.isNotEmpty()) {
                        message += String.format(
                            getString(R.string.jp_bravovel_aupay_qr_settlement_coupon_num),
                            cpnId
                        )
                    }
                }
                text = message
            }
            binding.couponErrorMsg.visible()
        }
    }

    /**
     * Codes 01 and 99 are the only ones shown when no configured list exists.
     */
    private fun shouldShowCouponErrDefault(cpnErrCd: String?) =
        "01" == cpnErrCd || "99" == cpnErrCd

    /**
     * A null code is never hidden. A configured list is split on $ and matched exactly: 10$20
     * hides 20 but not 2. Without a list, every code but 01 and 99 is hidden.
     */
    private fun isTargetOfCouponErrorHide(cpnErrCd: String?): Boolean =
        cpnErrCd?.let {
            val codeListString = AuPayInfoInquiryComponent().loadCouponErrorHideCodeListOnSettlement()
            if (codeListString.isNotNullOrEmpty()) {
                codeListString?.split("\$")?.contains(it)
            } else {
                !shouldShowCouponErrDefault(cpnErrCd)
            }
        } ?: false

    private fun registerShowStoreLogoEvent() {
        viewModel.showStoreLogoEvent.observe(
            viewLifecycleOwner,
            "registerShowStoreLogoEvent"
        ) { storeLogoImageUrl: String? ->
            if (isAdded) {
                setStoreLogo(storeLogoImageUrl)
            }
        }
    }

    /**
     * Null or empty URL makes the icon invisible; otherwise the same base-URL rule as campaign
     * icons applies, and the icon turns visible only after a successful load while attached.
     */
    private fun setStoreLogo(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            binding.qrFinishStoreIcon.invisible()
            return
        }

        val storeLogoImageUrl = if(imageUrl.startsWith(SchemeType.HTTPS.schemeUrl)) {
            imageUrl
        } else {
            "https://assets.example/contents/sp/image/" + imageUrl
        }

        Timber.d("storeLogoImageUrl : $storeLogoImageUrl")
        Picasso.get()
            .load(storeLogoImageUrl)
            .into(binding.qrFinishStoreIcon, object : Callback {
                override fun onSuccess() {
                    if (!isAdded) return

                    binding.qrFinishStoreIcon.visible()
                }

                override fun onError(e: Exception) {
                    if (!isAdded) return

                    binding.qrFinishStoreIcon.invisible()
                }
            })
    }

    private fun registerShowPointExclusionAmountViewEvent() {
        viewModel.showPointExclusionAmountViewEvent.observe(
            viewLifecycleOwner,
            "showPointExclusionAmountViewEvent"
        ) { _: Unit ->
            if (isAdded) {
                showPointExclusionAmountView()
            }
        }
    }

    /**
     * Compares payAmt with the lower limit: with limit 100, payAmt 50 switches to the full-height
     * layout and shows the message, while 100 or 0 hides the area. A missing or non-numeric payAmt
     * changes nothing.
     */
    private fun showPointExclusionAmountView() {
        Timber.d("showPointExclusionAmountView")
        qrSettlementInfo?.payAmt?.toLongOrNull()?.let {
            if (it in 1 until lowerLimitAmountImpartingPoint) {
                // Full height plus fillViewport lets the area fill the scroll view; the shop view
                // and the loading state use the same pattern.
                binding.qrFinishArea.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                binding.scrollView.setFillViewport(true)
                binding.qrFinishAreaBottomMargin.gone()
                binding.qrFinishBackGround.gone()
                binding.pointExclusionShopArea.gone()

                binding.pointExclusionAmountMessage.text = String.format(getString(R.string.jp_bravovel_aupay_qr_settlement_point_exclusion_amount_label),
                    lowerLimitAmountImpartingPoint)
                binding.pointExclusionAmountMessage.visible()
                binding.pointExclusionArea.visible()
            } else {
                binding.pointExclusionArea.gone()
            }
        }
    }

    private fun registerUpdatePointExclusionShopEvent() {
        viewModel.updatePointExclusionShopEvent.observe(
            viewLifecycleOwner,
            "registerUpdatePointExclusionShopEvent"
        ) { data: PointExclusionShopData ->
            if (isAdded) {
                updatePointExclusionShopView(text = data.text, url = data.url)
            }
        }
    }

    /**
     * Always switches to the full-height exclusion layout and hides the amount message. An empty
     * text hides the shop message, but non-empty text is not made visible here. A null url hides
     * the link; an empty one still shows it.
     */
    private fun updatePointExclusionShopView(text: String?, url: String?) {
        Timber.d("updatePointExclusionShopView($text, $url)")
        binding.pointExclusionAmountMessage.gone()
        binding.pointExclusionArea.visible()
        binding.qrFinishArea.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.scrollView.setFillViewport(true)
        binding.qrFinishAreaBottomMargin.gone()
        binding.qrFinishBackGround.gone()

        if (text.isNullOrEmpty()) {
            binding.pointExclusionShopMessage.gone()
        } else {
            binding.pointExclusionShopMessage.text = text
        }

        if (url == null) {
            binding.pointExclusionShopLink.gone()
        } else {
            binding.pointExclusionShopLink.visible()
            binding.pointExclusionShopLink.setOnClickListener {
                if (!UiEventHelper.isFastDoubleClick()) {
                    moveWebView(url)
                }
            }
        }
    }

    private fun registerShowAnimationWebViewAreaEvent() {
        viewModel.showAnimationWebViewAreaEvent.observe(
            viewLifecycleOwner,
            "showAnimationWebViewAreaEvent"
        ) { data: animationWebViewAreaData ->
            if (isAdded) {
                // Height in the event is a percentage of display height.
                loadAnimationWebViewAndSetHeight(data.url, data.height)
            }
        }
    }

    private fun registerShowJichitaiCampaignAreaEvent() {
        viewModel.showJichitaiCampaignAreaEvent.observe(
            viewLifecycleOwner,
            "showJichitaiCampaignAreaEvent"
        ) { data: JichitaiCampaignAreaData ->
            if (isAdded) {
                showJichitaiCampaignArea(data.jichiCampaignDetailList)
            }
        }
    }

    private fun registerIsNeedRefreshVtktEvent() {
        viewModel.isNeedRefreshVtktEvent.observe(
            viewLifecycleOwner,
            "isNeedRefreshVtktEvent"
        ) { _: Unit ->
            Timber.d("NeedRefreshVtktEvent")
            // Starts VTKTHelper's update activity when an activity exists; without one the host
            // app is asked to log out.
            activity?.let {
                VTKTHelper.startUpdateVTKTWebViewActivity(it)
            } ?: run {
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
            }
        }
    }

    /**
     * Loading forces full height, hides the background and starts the gift box animation;
     * otherwise wrap-content height returns, the animation stops and the background shows.
     * onViewCreated calls it with the saved state before the first load().
     */
    internal fun updateGetQrFinishLoadingVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.qrFinishArea.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.scrollView.setFillViewport(true)

            binding.qrFinishBackGround.gone()
            binding.getQrFinishLoading.visible()
            startGetQrFinishLoading()
        } else {
            binding.qrFinishArea.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.scrollView.setFillViewport(false)

            stopGetQrFinishLoading()
            binding.getQrFinishLoading.gone()
            binding.qrFinishBackGround.visible()
        }
    }

    private fun registerUpdateGetQrFinishLoadingEvent() {
        viewModel.updateGetQrFinishLoadingEvent.observe(
            viewLifecycleOwner,
            "updateGetQrFinishLoadingEvent"
        ) { isVisible: Boolean ->
            if (isAdded) {
                updateGetQrFinishLoadingVisibility(isVisible)
            }
        }
    }

    /**
     * Both strings come from the same resource, so linkStartIndex is 0 and the span covers the
     * whole text. A tap, unless a fast double tap, opens payment history in WebViewActivity when
     * HomeComponent allows it, otherwise the dialog for the AU_WALLET_TOP scheme.
     */
    private fun createLinkSpannable(): SpannableStringBuilder {
        val linkText = getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_confirm_here)
        val pay_err_confirm_here = getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_confirm_here)

        val spannableStringBuilder = SpannableStringBuilder(pay_err_confirm_here)
        val linkStartIndex = pay_err_confirm_here.indexOf(linkText)

        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    if (UiEventHelper.isFastDoubleClick()) {
                        return
                    }

                    activity?.let {
                        if (HomeComponent().shouldShowPaymentHistory()) {
                            val paymentHistoryUrl = getString(R.string.jp_bravovel_aupay_payment_history_url)
                            val intent = WebViewActivity.createIntent(it, paymentHistoryUrl)
                            startActivity(intent)
                        } else {
                            showTransitionAuPayAppDialog(it, SchemeType.AU_WALLET_TOP.schemeUrl)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the default link styling from super and overrides only the color.
                    ds.color = ContextCompat.getColor(appContext, R.color.jp_bravovel_aupay_qr_settlement_point_exclusion_details_link)
                }
            },
            linkStartIndex,
            linkStartIndex + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableStringBuilder
    }

    /**
     * リターン情報保持用
     */
    data class ReturnShowInfo(
        val inAnnotation: String,
        val outAnnotation: String,
        val isVisibleAmountDetailArea: Boolean,
        val isVisiblePointDetailArea: Boolean,
        val isVisibleGetQrFinishLoading: Boolean,
        val isVisibleTransitionAuPayAppDialog: Boolean,
        val transitionAuPayAppScheme: String,
        val pointRedemptionNoteText: String,
        val lowerLimitAmountImpartingPoint: Int,
        val userType: String,
        val specificMemberAnnotation: String
    ) : Serializable

    /**
     * Payload of showPointAreaEvent; showPointView sums the three values for the total.
     */
    data class PointAreaData(
        val basePoint: Int,
        val smaPrePoint: Int,
        var merchantPoint: Int
    )

    /**
     * A null point hides the banner; isMember or isStar decides whether the amount is filled.
     */
    data class SantaroBannerAreaData(
        val santaroPointBanner: GetQrFinishResponse.SantaroPointBanner,
        val isMember: Boolean = false,
        val point: Int?,
        var isStar: Boolean = false,
        var campaignDetailInfo: List<GetQrFinishResponse.CampaignDetailIf>?
    )

    /**
     * A null list hides the campaign container; an empty list shows it empty.
     */
    data class JichitaiCampaignAreaData(
        val jichiCampaignDetailList: List<GetQrFinishResponse.JichitaiCampaignDetail>?
    )

    /**
     * Null text or url hide their views; an empty url still shows the link.
     */
    data class PointExclusionShopData(
        val text: String?,
        val url: String?
    )

    /**
     * height is a percentage of display height, applied by loadAnimationWebViewAndSetHeight.
     */
    data class animationWebViewAreaData(
        val url: String,
        val height: Int
    )

    companion object {
        const val TAG = "SettlementFragment"
        /**
         * The first two keys are read from arguments, the third from saved state.
         */
        private const val PAYMENT_SERVICE_KEY = "paymentServiceKey"
        private const val QR_SETTLEMENT_INFO_KEY = "QrSettlementInfo"
        private const val RETURN_SHOW_INFO_KEY = "returnShowInfo"
        /**
         * Milliseconds, used both as the fade duration and as the delay before hiding.
         */
        private const val ANIMATION_WEBVIEW_FADE_OUT_TIME = 200L

        /**
         * Sets no arguments; without a settlement info argument load() returns right after the
         * screenshot check.
         */
        fun newInstance(): SettlementFragment {
            return SettlementFragment()
        }
    }
}
