package jp.bravovel.aupay.ui.charge

import android.os.Bundle
import jp.bravovel.aupay.ui.BaseActivity

/**
 * The scan screen of an ATM charge code, opened through the ZXing IntentIntegrator
 * (ChargeTransHelper.moveSevenChargeCapture); its chargeBankType extra goes to
 * [SevenChargeCaptureFragment].
 */
class SevenChargeCaptureActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        if (savedInstanceState == null) {
            val fragment = SevenChargeCaptureFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CHARGE_BANK_TYPE, intent.getStringExtra(EXTRA_CHARGE_BANK_TYPE))
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }

    companion object {
        const val EXTRA_CHARGE_BANK_TYPE = "chargeBankType"
    }
}
