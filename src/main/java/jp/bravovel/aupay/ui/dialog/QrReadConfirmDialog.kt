/*
 * Shows a full-screen, non-cancelable confirmation dialog for a scanned payment. onViewCreated
 * reads the store name, amount, coupon message and colour, and a dialog type from the fragment
 * arguments. The user can then close, go back to change the amount (input type only), or swipe to
 * confirm. Each user action is reported through the DialogListener held in callback, which must be
 * assigned before any of them fire. A swipe first shows the progress overlay and then confirms at
 * most once per instance, guarded by isAmountAlreadyConfirmed, and every dismissal marks the home
 * screen as reloadable.
 */
package jp.bravovel.aupay.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayQrReadConfirmBinding
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.view.SettlementConfirmSwipeView
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.toMoneyString
import jp.bravovel.aupay.util.extension.typeface
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

class QrReadConfirmDialog : DialogFragment() {

    private var _binding: JpBravovelAupayQrReadConfirmBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; touching it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    lateinit var callback: DialogListener

    /**
     * Set once the amount confirmation has been sent and never reset, so any later animation-end
     * call on this instance is ignored.
     */
    private var isAmountAlreadyConfirmed = false

    /** スワイプガイドアニメーション完了フラグ */
    var isSwipeGuideAnimationCompleted = false

    /** コールバック処理 */
    interface DialogListener {
        fun onAmountConfirm()
        fun onInputCancel()
        fun onClose()
    }

    /**
     * ダイアログタイプ
     */
    enum class DialogType(val type: Int) {
        // 読取時
        DIALOG_TYPE_READ(0),

        // 入力時
        DIALOG_TYPE_INPUT(1),
    }

    companion object {
        /** パラメータ定義 */
        const val KEY_DIALOG_TYPE = "dialog_type"
        const val KEY_DIALOG_PAYMENT = "payment"
        const val KEY_DIALOG_STORE_NAME = "store_name"
        const val KEY_DIALOG_SET_COUPON_MSG = "set_coupon_msg"
        const val KEY_DIALOG_SET_COUPON_MSG_COLOR = "set_coupon_msg_color"
        // 金額サイズ縮小対応
        private const val YEN_TEXT_SIZE_DP = 33 // dp単位
    }

    /**
     * ダイアログの作成処理
     * @param savedInstanceState Bundle?
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.jp_bravovel_aupay_qr_read_confirm)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With this false, back presses and outside touches do not dismiss the dialog; only an
        // explicit dismiss call closes it.
        isCancelable = false
        return dialog
    }

    /**
     * 支払額の表示テキストを生成
     * @param payment 支払額（カンマなし文字列）
     * @return 表示用テキスト
     */
    private fun getDisplayAmountText(payment: String): SpannableStringBuilder {
        // The currency suffix from the string resource is appended directly after the amount text,
        // so the span below can find it by the amount's length alone.
        val displayText = "$payment${getString(R.string.jp_bravovel_aupay_mpm_confirm_shop_jpy)}"
        // The span covers exactly one character at index payment.length, the first character of
        // the suffix: for a 5-character amount text it spans 5 to 6. The size is 33 with dip set
        // to true, so it is in dp and scales with screen density.
        val builder = SpannableStringBuilder(displayText)
        // 「円」部分のサイズを縮小
        builder.setSpan(
            AbsoluteSizeSpan(YEN_TEXT_SIZE_DP, true),
            payment.length,
            payment.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * ダイアログの表示処理
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = JpBravovelAupayQrReadConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * ダイアログの終了処理
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy; binding must not be read after this
        // point.
        _binding = null
    }

    /**
     * ダイアログを閉じる時の処理
     * @param dialog DialogInterface
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whichever path triggered it, so the reload flag is set after
        // close, amount change and external dismissal alike.
        HomeComponent().saveIsReloadable(true)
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
            setTitleText(getString(R.string.jp_bravovel_aupay_mpm_confirm_qr_read_confirm_title_text))
            setDisplayLeftItemEnabled(false)
            // Close のみ表示
            setRightIcon(
                PayToolBar.RightItemType.CLOSE_ICON
            )
            // onClose is sent before dismiss, and only when the shared double-click helper does
            // not report a fast repeat, so rapid taps produce a single onClose.
            setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener{
                override fun onClick() {
                    // 連続押下防止処理
                    if (!UiEventHelper.isFastDoubleClick()) {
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

        // All content and listeners are set up only when arguments exist; without them the toolbar
        // is the only configured part, and no swipe listener or guide animation is started.
        arguments?.let { arguments ->
            /**
             * Dialogタイプ
             * //金額変更有無
             * 0:QRコード読取時
             * →金額変更不可
             *
             * 1:QRコード入力時
             * →金額変更可
             */
            arguments.getInt(KEY_DIALOG_TYPE).let {
                // getInt returns 0 for a missing key, so an absent type falls into the read branch
                // and hides the change button; only value 1 shows it.
                if (it == DialogType.DIALOG_TYPE_INPUT.type) {
                    // 入力時（金額変更可）
                    binding.amountChangeButton.visibility = View.VISIBLE
                } else {
                    // 読取時（金額変更不可）
                    binding.amountChangeButton.visibility = View.GONE
                }
            }

            // A missing key yields the empty default, so the shop name shows blank.
            val storeName = arguments.getString(KEY_DIALOG_STORE_NAME, "")

            binding.shopName.text = storeName

            // 支払額表示（「円」部分のサイズを縮小）
            val payment = arguments.getString(KEY_DIALOG_PAYMENT, "")
            binding.amountText.apply {
                typeface(FontType.JOST_REGULAR)
                // The payment argument must hold a whole number as plain digits, because it is
                // parsed with toLong and then formatted with toMoneyString before the suffix is
                // added.
                text = getDisplayAmountText(payment!!.toLong().toMoneyString)
            }

            // クーポン利用可能メッセージ表示
            val couponMessage = arguments.getString(KEY_DIALOG_SET_COUPON_MSG, "")
            val couponMessageColor = arguments.getString(KEY_DIALOG_SET_COUPON_MSG_COLOR, "")

            // クーポン利用可能メッセージが存在する場合は表示する
            if (!couponMessage.isNullOrEmpty()) {
                binding.couponArea.couponAreaRoot.visible()
                binding.couponArea.couponMessage.text = couponMessage
                // parseColor throws for an empty or unrecognised colour string, and runCatching
                // swallows that, so the message keeps its layout colour; only a valid value such
                // as "#FF0000" recolours it.
                runCatching {
                    android.graphics.Color.parseColor(couponMessageColor)
                }.onSuccess {
                    binding.couponArea.couponMessage.setTextColor(it)
                }
            } else {
                binding.couponArea.couponAreaRoot.gone()
            }

            // 金額変更ボタンのリスナー
            binding.amountChangeButton.setOnClickListener {
                // Sends onInputCancel before dismissing, behind the same fast-repeat check as the
                // close icon; the button is only visible for the input type.
                if (!UiEventHelper.isFastDoubleClick()){
                    callback.onInputCancel()
                    dismiss()
                }
            }

            binding.swipeButton.setOnSwipeCompleteListener(object : SettlementConfirmSwipeView.OnSwipeCompleteListener {
                /**
                 * スワイプ実行時処理
                 *     - 処理中表示を行う
                 */
                override fun onSwipeComplete() {
                    Timber.d("onSwipeComplete")
                    // Shows the progress overlay as soon as the swipe finishes, while the
                    // completion animation is still playing and before the amount is confirmed.
                    updateProgressVisibility(true)
                }

                /**
                 * スワイプ完了アニメーション終了時処理
                 *   - スワイプ完了のアニメーションが終了したタイミングで確定処理を実行
                 */
                override fun onSwipeCompleteAnimationEnd() {
                    Timber.d("onSwipeCompleteAnimationEnd: isAmountAlreadyConfirmed=${isAmountAlreadyConfirmed}")
                    // Any animation-end call after a successful confirmation returns here without
                    // calling the listener again.
                    if (isAmountAlreadyConfirmed) {
                        // 既に確定処理実行済み（アニメーションの多重呼び出し無視）
                        Timber.d("onSwipeCompleteAnimationEnd: 決済実行済み")
                        return
                    }
                    // デバウンスチェック
                    if (!UiEventHelper.isFastDoubleClick()) {
                        // The flag is set before notifying, so an animation end re-entering during
                        // onAmountConfirm is also ignored. If the double-click helper rejects the
                        // call, the flag stays false and a later animation end can still confirm.
                        // The dialog is not dismissed here, and the overlay stays visible.
                        isAmountAlreadyConfirmed = true
                        // 金額確定処理
                        callback.onAmountConfirm()
                    }
                }
            })

            // スワイプガイドアニメーション開始
            binding.swipeButton.startSwipeGuideAnimation()
        }
    }

    /**
     * Progressの表示/非表示の切替を行う。
     *
     * @param isVisible true:表示, false:非表示
     */
    fun updateProgressVisibility(isVisible: Boolean) {
        // When the fragment is not added, nothing changes. Inside this class the method is only
        // called with true, so passing false from outside is the only way to hide the overlay
        // again.
        if (!isAdded) {
            // 未アタッチ時は何もしない
            return
        }
        Timber.d("updateProgressVisibility isVisible = $isVisible")

        if (isVisible) {
            binding.includeProgress.progressLayout.visible()
        } else {
            binding.includeProgress.progressLayout.gone()
        }
    }
}
