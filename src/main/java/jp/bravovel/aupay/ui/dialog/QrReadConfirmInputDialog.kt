/*
 * Shows a full-screen, non-cancelable dialog where the user edits the payment amount for a scanned
 * store before confirming it. onViewCreated fills the store name and starting amount from the
 * arguments and loads the payment limit once. It also shows the caution text and coupon message
 * when their arguments are present. A TextWatcher re-runs checkPayMaxValue on each edit, and that
 * check decides whether the confirm button is enabled and the limit error is shown. Confirming
 * passes the text with commas removed to callback.onOk, while closing calls onClose; both hide the
 * keyboard and dismiss, and every dismissal marks the home screen as reloadable.
 */
package jp.bravovel.aupay.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayQrReadConfirmInputBinding
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.removeComma
import jp.bravovel.aupay.util.extension.toMoneyString
import jp.bravovel.aupay.util.extension.typeface
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.HTMLHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

class QrReadConfirmInputDialog : DialogFragment() {

    private var _binding: JpBravovelAupayQrReadConfirmInputBinding? = null
    /**
     * Non-null view of _binding, usable only while the fragment's view exists.
     */
    private val binding get() = _binding!!

    /**
     * Must be assigned before the close icon or confirm button is tapped; reading a lateinit
     * property before assignment throws.
     */
    lateinit var callback: DialogListener

    /** 入力支払額 */
    val paymentAmt: Editable?
        get() = binding.qrReadPaymentAmt.text

    /** コールバック処理 */
    interface DialogListener {
        fun onOk(inputPayment: String)
        fun onClose()
    }

    companion object {
        /** パラメータ定義 */
        const val KEY_DIALOG_LOGICAL_COUPON_ID = "logical_coupon_ID"
        const val KEY_DIALOG_PAYMENT = "payment"
        const val KEY_DIALOG_STORE_NAME = "store_name"
    }

    /**
     * ダイアログの作成処理
     * @param savedInstanceState Bundle?
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.jp_bravovel_aupay_qr_read_confirm_input)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Back presses and outside touches cannot close the dialog; only the close icon, the
        // confirm button or an explicit dismiss can.
        isCancelable = false
        return dialog

    }

    /**
     * ダイアログの表示処理
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = JpBravovelAupayQrReadConfirmInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * ダイアログの終了処理
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * ダイアログを閉じる時の処理
     * @param dialog DialogInterface
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, so the reload flag is set whether the user confirmed or closed.
        HomeComponent().saveIsReloadable(true)
    }

    override fun onResume() {
        // Focus is requested on every resume so the amount field receives typing, matching the
        // always-visible soft input mode set in onViewCreated.
        super.onResume()
        // フォーカスを設定します
        binding.qrReadPaymentAmt.requestFocus()
    }

    /**
     * 注意文言読み込み
     *
     * @return Spanned?
     */
    private fun loadCautionMessage(): Spanned? {
        val cautionMsgBody = getString(R.string.jp_bravovel_aupay_mpm_confirm_input_caution)
        // HTMLHelper converts the caution resource from HTML markup into styled text for the
        // TextView.
        return HTMLHelper.getSpannedTextFromHtml(cautionMsgBody)
    }

    /**
     * Toolbar設定
     *
     */
    private fun setPayToolbar() {
        Timber.d("setPayToolbar")
        binding.walletToolbar.toolbar.apply {
            // アイテムの選択
            setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
            // タイトルを設定
            setTitleText(getString(R.string.jp_bravovel_aupay_mpm_confirm_input_title))
            setDisplayLeftItemEnabled(false)
            // Close のみ表示
            setRightIcon(
                PayToolBar.RightItemType.CLOSE_ICON
            )
            setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener{
                override fun onClick() {
                    // 連続押下防止処理
                    if (!UiEventHelper.isFastDoubleClick()) {
                        // Hides the keyboard using the toolbar's window token before onClose and
                        // dismiss, and only when the click is not a fast repeat.
                        hideKeyboard(binding.walletToolbar.toolbar)
                        callback.onClose()
                        dismiss()
                    }
                }
            })
        }
    }

    /**
     * ダイアログの表示時の処理
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPayToolbar()

        // 支払上限額 取得
        val payMaxValue = AuPayInfoInquiryComponent().loadPayMaxValue()

        // 店舗名表示
        val storeName = arguments?.getString(KEY_DIALOG_STORE_NAME, "")
        // With no arguments storeName is null, and the TextView shows empty text.
        binding.qrReadStoreName.text = storeName

        // 支払額表示
        val payment = arguments?.getString(KEY_DIALOG_PAYMENT, "")
        // setText runs before the TextWatcher is attached, so it triggers no check, and the
        // explicit checkPayMaxValue call sets the initial button and error state. When payment is
        // null, the button keeps its layout state. The limit loaded above is reused by every later
        // check.
        payment?.let {
            binding.qrReadPaymentAmt.apply {
                typeface(FontType.JOST_REGULAR)
                setText(payment)
            }
            checkPayMaxValue(payment, payMaxValue)
        }

        val logicalCouponId = arguments?.getString(KEY_DIALOG_LOGICAL_COUPON_ID, "")
        // The coupon entries are read with the other dialog's key constants, so the same argument
        // bundle keys apply.
        val couponMessage = arguments?.getString(QrReadConfirmDialog.KEY_DIALOG_SET_COUPON_MSG, "")
        val couponMessageColor = arguments?.getString(QrReadConfirmDialog.KEY_DIALOG_SET_COUPON_MSG_COLOR, "")

        // 注意文言表示条件
        // 論理クーポンIDが存在する場合のみ表示する
        if (logicalCouponId.isNotNullOrEmpty()) {
            // Only the non-empty case is handled; otherwise the caution view keeps the visibility
            // given by the layout.
            binding.cautionMessage.apply {
                text = loadCautionMessage()
                visible()
            }
        }

        // クーポン利用可能メッセージ表示
        // クーポン利用可能メッセージが存在する場合は表示する
        if (couponMessage.isNotNullOrEmpty()) {
            binding.couponArea.couponAreaRoot.visible()
            binding.couponArea.couponMessage.text = couponMessage
            // An empty or unparseable colour throws inside runCatching and is dropped, leaving the
            // layout's text colour.
            runCatching {
                android.graphics.Color.parseColor(couponMessageColor)
            }.onSuccess {
                binding.couponArea.couponMessage.setTextColor(it)
            }
        } else {
            binding.couponArea.couponAreaRoot.gone()
        }

        /**
         * 入力支払額の変更通知
         */
        binding.qrReadPaymentAmt.addTextChangedListener(object : TextWatcher {
            /**
             * テキストが変更された後に呼ばれる
             * @param editable Editable?
             */
            override fun afterTextChanged(editable: Editable?) {
                Timber.d("afterTextChanged() : $editable")
                //変更後の入力支払額チェック
                val payValue = editable.toString()
                // Every edit re-validates against the limit captured once at setup; the other two
                // watcher callbacks only log.
                checkPayMaxValue(payValue, payMaxValue)
            }

            /**
             * テキストが変更される前に呼ばれる
             * @param s CharSequence?
             * @param start Int
             * @param count Int
             * @param after Int
             */
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Timber.d("beforeTextChanged() : $s")
            }

            /**
             * テキストが変化した場合に呼ばれる
             * @param s CharSequence?
             * @param start Int
             * @param before Int
             * @param count Int
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Timber.d("onTextChanged() : $s")

            }
        })

        // 金額確定
        binding.amountConfirmButton.apply {
            setOnClickListener {
                //連続押下防止処理
                if(UiEventHelper.isFastDoubleClick()) return@setOnClickListener

                // The debounce return comes first, so a fast second tap neither hides the keyboard
                // nor calls onOk again. onOk receives the field text with commas removed.
                hideKeyboard(it)
                // カンマを取り除いた文字をコールバック呼び出し
                callback.onOk(binding.qrReadPaymentAmt.text.toString().removeComma())
                this@QrReadConfirmInputDialog.dismiss()
            }
        }
        // ソフトキーボード設定
        dialog?.window?.run{
            // ソフトキーボードを常に表示する
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * 変更後の入力支払額チェック
     * @param payValue String
     * @param payMaxValue Int?
     */
    private fun checkPayMaxValue(payValue: String, payMaxValue: Int?) {
        // Empty text or any text starting with 0, such as "0" or "0500", disables confirm and
        // hides the error. This runs before the limit check, so it applies even when no limit
        // exists.
        if ( payValue.isEmpty() || payValue.startsWith("0")) {
            // 空 または 0始まりなのでエラーメッセージの非表示と、確定ボタンの非活性化判定
            binding.amountConfirmButton.isEnabled = false
            binding.payMaxOver.visibility = View.GONE
            return
        }

        // 上限金額が存在しない場合は空、0始まりの判定だけ行い後は何も判定しない
        payMaxValue ?: run {
            // A null limit means no upper check: any non-empty text not starting with 0 enables
            // confirm.
            binding.amountConfirmButton.isEnabled = true
            binding.payMaxOver.visibility = View.GONE
            return
        }

        // payMax is compared with the input, while payMaxText is the formatted limit used only in
        // the error message.
        val payMax = payMaxValue.toLong()
        val payMaxText = payMaxValue.toLong().toMoneyString
        // Worked example: with a limit of 50000, input 50000 gives 50000 <= 50000, so the error
        // shows and confirm is disabled, while 49999 falls through and enables it. A limit of 0 or
        // less skips the error branch entirely.
        val payment = payValue.removeComma()

        /**
         *  エラー条件
         *  - 0以下の場合：「上限なし」を示すため、以降の判定をしない
         *  - 入力した金額が上限値以上の場合：上限額超えエラー
         */
        if (payMax > 0 && payMax <= payment.toInt()) {
            // 上限額超えエラー
            binding.amountConfirmButton.isEnabled = false
            val errorMessageFmt = getString(R.string.jp_bravovel_aupay_mpm_confirm_confirm_dialog_input_error)
            // The resource is a format string, and the formatted limit is substituted into it by
            // String.format.
            val strError = errorMessageFmt.format(payMaxText)
            binding.payMaxOver.text = strError
            binding.payMaxOver.visibility = View.VISIBLE
            return
        }

        // 上限超えエラーメッセージ非表示、確定ボタンの活性化
        binding.amountConfirmButton.isEnabled = true
        // Reached for non-empty input not starting with 0 that is below a positive limit, or for
        // any such input when the limit is 0 or less.
        binding.payMaxOver.visibility = View.GONE
    }

    /**
     * キーボードを閉じる処理
     * @param view View
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The passed view's window token selects the window whose keyboard is closed; the flag
        // value 0 requests no extra hiding behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
