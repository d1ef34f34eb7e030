/*
 * Shows the QR payment finished screen. On first creation it passes the QrSettlementInfoModel and
 * PaymentServiceModel from the launching intent to a SettlementFragment and builds a toolbar with
 * a title and a close icon. The close icon and back both take one path. When
 * isCallBackUrlAuWallet() is true, a dialog is shown with the cached callBack and the activity
 * finishes from its callback. Otherwise a callback built from the payment error message is cached,
 * and the activity finishes.
 */
package jp.bravovel.aupay.ui.settlement

import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.JpBravovelAupayActivitySettlementBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.util.extension.getSerializeExtra
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper

import timber.log.Timber

/**
 * 決済結果Activity
 */
internal class SettlementActivity : BaseActivity() {
    /**
     * Assigned in onCreate before setPayToolBar. Calling setTitleLogo before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: JpBravovelAupayActivitySettlementBinding

    /**
     * CallBackURLのステータス設定
     */
    fun setCallBackUrlStatus() {
        // Reads the model from the intent again rather than from the fragment arguments. A null
        // intent, a missing model or a null payErrMsg all pass null to getCallBackStatus.
        val qrSettlementInfoModel = intent?.getSerializeExtra(
            "QrSettlementInfo",
            QrSettlementInfoModel::class.java,
        )
        // When createCallBackUrl returns null, nothing is stored and any callback cached earlier
        // stays in place.
        SchemePaymentInfoCacheHelper.createCallBackUrl(SchemePaymentInfoCacheHelper.getCallBackStatus(qrSettlementInfoModel?.payErrMsg))?.let { callBack ->
            Timber.d("callBack $callBack")
            SchemePaymentInfoCacheHelper.setCallBack(callBack)
        }
    }

    /**
     * ペイツールバーの設定
     */
    private fun setPayToolBar() {
        // 中央項目をテキスト
        binding.containerTab.toolbar.setCenterItem(
            PayToolBar.CenterItemType.TITLE_TEXT,
        )
        // ツールバーのタイトル設定
        binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_qr_settlement_payment_finish))
        // ツールバーの閉じるボタン設定
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        // ツールバーの閉じるボタンイベント設定
        binding.containerTab.toolbar.setOnCloseIconClickListener(
            object : PayToolBar.OnCloseIconClickListener {
                override fun onClick() {
                    // The dialog branch returns early, so setCallBackUrlStatus is skipped and the
                    // activity closes only through the dialog's lambda.
                    if (SchemePaymentInfoCacheHelper.isCallBackUrlAuWallet()) {
                        DialogHelper.showTransitionAuPayAppDialog(
                            this@SettlementActivity,
                            SchemePaymentInfoCacheHelper.callBack,
                        ) { finish() }
                        return
                    }
                    setCallBackUrlStatus()
                    finish()
                }
            },
        )
    }

    /**
     * 画面生成
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate $savedInstanceState")
        super.onCreate(savedInstanceState)
        binding = JpBravovelAupayActivitySettlementBinding.inflate(
            layoutInflater,
        )
        setContentView(binding.root)
        // Runs after setContentView, because the toolbar is reached through the binding that was
        // just inflated.
        setPayToolBar()

        // Back press follows the same path as the toolbar close icon. Also registered before the
        // recreation check, so back keeps that path after recreation.
        this.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(
            true,
        ) {
            override fun handleOnBackPressed() {
                if (SchemePaymentInfoCacheHelper.isCallBackUrlAuWallet()) {
                    DialogHelper.showTransitionAuPayAppDialog(
                        this@SettlementActivity,
                        SchemePaymentInfoCacheHelper.callBack,
                    ) { finish() }
                    return
                }
                setCallBackUrlStatus()
                finish()
            }
        })

        // 再生成時は無視
        if (savedInstanceState != null) return

        // 引数設定
        val args = Bundle()

        // The "QrSettlementInfo" key is used for both the intent extra and the fragment argument,
        // so the fragment reads the same key.
        val qrSettlementInfoModel: QrSettlementInfoModel? = intent?.getSerializeExtra(
            "QrSettlementInfo",
            QrSettlementInfoModel::class.java,
        )
        args.putSerializable(
            "QrSettlementInfo",
            qrSettlementInfoModel,
        )
        val fragment = SettlementFragment.newInstance()
        val paymentServiceModel: PaymentServiceModel? = intent.getSerializeExtra(
            PAYMENT_SERVICE_KEY,
            PaymentServiceModel::class.java,
        )
        // A missing model is stored as a null argument, not left out.
        args.putSerializable(
            PAYMENT_SERVICE_KEY,
            paymentServiceModel,
        )
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "SettlementFragment")
            .commit()
    }

    /**
     * Switches the centre item to the logo image. The title text set in setPayToolBar is not
     * cleared here.
     */
    fun setTitleLogo() {
        // 中央項目をロゴ画像
        binding.containerTab.toolbar.setCenterItem(
            PayToolBar.CenterItemType.TITLE_LOGO_IMAGE,
        )
    }

    companion object {
        // 決済サービスModelのキー
        const val PAYMENT_SERVICE_KEY = "paymentServiceKey"
    }
}
