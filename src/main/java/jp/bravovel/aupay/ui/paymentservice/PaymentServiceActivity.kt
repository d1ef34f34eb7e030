/*
 * Hosts PaymentServiceFragment. On first creation only, it copies the payment-service link URL and
 * the serialized PaymentServiceModel from the launching intent into the fragment's arguments. Back
 * presses are swallowed, and finish() drops the exit animation. The companion holds a request code
 * and a cancel result code.
 */
package jp.bravovel.aupay.ui.paymentservice

import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.settlement.SettlementActivity.Companion.PAYMENT_SERVICE_KEY
import jp.bravovel.aupay.util.extension.getSerializeExtra
import jp.bravovel.aupay.util.helper.SchemeType

import timber.log.Timber

/**
 * 決済サービスActivity
 */
internal class PaymentServiceActivity : BaseActivity() {

    override fun finish() {
        // super.finish() runs first so that the zero-animation override replaces the close
        // transition set up by that finish.
        super.finish()
        Timber.d("finish()")

        // 遷移アニメーションなし
        overridePendingTransition(0, 0)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate $savedInstanceState")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jp_bravovel_aupay_activity_payment_service)

        // An enabled callback with an empty body makes back presses do nothing. This screen closes
        // only through finish(). It is registered before the recreation check, so it also holds
        // after recreation.
        this.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 戻る操作を無効化
            }
        })

        // 再生成時は無視
        if (savedInstanceState != null) {
            Timber.d("savedInstanceState return")
            return
        }

        val fragment = PaymentServiceFragment.newInstance()

        // フラグメント引数作成
        val args = Bundle()

        // 前画面から決済サービス連携 URL、決済サービスモデルを受け取る
        intent?.apply {
            // The PAYMENT_SERVICE_MINI scheme URL serves as both the intent extra key and the
            // argument key. A missing extra becomes an empty string, so this argument is never
            // null.
            args.putString(
                SchemeType.PAYMENT_SERVICE_MINI.schemeUrl,
                getStringExtra(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl) ?: "",
            )
            // A missing or unreadable extra yields null, and that null is stored as the argument
            // unchanged.
            val serializeExtra = this.getSerializeExtra(PAYMENT_SERVICE_KEY, PaymentServiceModel::class.java)
            args.putSerializable(PAYMENT_SERVICE_KEY, serializeExtra)
        }

        fragment.arguments = args

        // replace() with a fixed tag leaves one PaymentServiceFragment in the container. The early
        // return above keeps a recreated activity from adding a second one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "PaymentServiceFragment")
            .commit()
    }

    companion object {
        // 決済サービスリクエストコード
        const val REQUEST_PAYMENT_SERVICE_CODE = 10001

        // 決済サービス リクエスト結果：通信キャンセル
        internal const val RESULT_PAYMENT_SERVICE_COMMUNICATION_CANCELED = 10002
    }
}
