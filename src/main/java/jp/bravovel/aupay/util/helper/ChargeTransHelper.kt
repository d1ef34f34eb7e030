/*
 * Routes users into ATM charge flows. It recognises bank charge URLs from string resources,
 * launches ZXing QR scans on dedicated capture activities, and chooses between scanning and an
 * explanation web view. transitionAtmCharge reads a per-bank display flag and a saved
 * capture-success flag. The bank type string travels as the "chargeBankType" extra to whichever
 * screen opens.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.content.Context
import com.google.zxing.integration.android.IntentIntegrator
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.ui.charge.PosaCaptureActivity
import jp.bravovel.aupay.ui.charge.SevenChargeCaptureActivity
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.component.AtmChargeComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent

object ChargeTransHelper {

    /**
     * True when the URL contains either the redirect or the payment-instructions resource string;
     * a null URL gives false.
     */
    fun isSevenBankUrl(context: Context, url: String?): Boolean {
        return url?.run {
            contains(
                context.getString(R.string.jp_bravovel_aupay_seven_bank_charge_redirect_url),
            ) ||
            contains(
                context.getString(R.string.jp_bravovel_aupay_seven_bank_charge_payment_instructions_url),
            )
        } ?: false
    }


    fun isLawsonBankUrl(context: Context, url: String?): Boolean {
        return url?.run {
            contains(
                context.getString(R.string.jp_bravovel_aupay_lawson_bank_charge_redirect_url),
            ) ||
            contains(
                context.getString(R.string.jp_bravovel_aupay_lawson_bank_charge_payment_instructions_url),
            )
        } ?: false
    }

    /**
     * Scans QR codes only, leaves rotation free, stays silent and asks the scanner to keep the
     * barcode image.
     */
    fun movePosaCapture(activity: Activity) {
        IntentIntegrator(activity).apply {
            setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            setCaptureActivity(PosaCaptureActivity::class.java)
            setOrientationLocked(false)
            setBeepEnabled(false)
            setBarcodeImageEnabled(true)

        }.initiateScan()
    }

    fun moveSevenChargeCapture(context: Context?, bankType: String) {
        // A context that is not an Activity, including null, ends the call without scanning.
        val activity = context as? Activity ?: return
        IntentIntegrator(activity).apply {
            this.addExtra("chargeBankType", bankType)
            setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            setCaptureActivity(SevenChargeCaptureActivity::class.java)
            setOrientationLocked(false)
            setBeepEnabled(false)
            setBarcodeImageEnabled(true)
        }.initiateScan()
    }

    fun transitionAtmCharge(activity: Activity?, bankType: String, url: String) {
        val forceCreditFlag: Boolean
        val isSuccessCharge: Boolean
        // Any type other than SEVEN takes the Lawson branch.
        if (bankType == ChargeBankType.SEVEN.type) {
            forceCreditFlag =
                AuPayInfoInquiryComponent().loadSevenExplanation1Display() == "ON"
            // With the flag "ON", the saved success is reset to false, so the web view opens now
            // and on later calls until true is saved again.
            if (forceCreditFlag) {
                AtmChargeComponent().saveSuccessSevenChargeCapture(false)
            }
            isSuccessCharge = AtmChargeComponent().loadSuccessSevenChargeCapture()
        } else {
            forceCreditFlag =
                AuPayInfoInquiryComponent().loadLawsonExplanation1Display() == "ON"
            if (forceCreditFlag) {
                AtmChargeComponent().saveSuccessLawsonChargeCapture(false)
            }
            isSuccessCharge = AtmChargeComponent().loadSuccessLawsonChargeCapture()
        }
        // Flag "OFF" with saved success true goes straight to the scanner; flag "ON" always
        // reaches the web view.
        if (!forceCreditFlag && isSuccessCharge) {
            moveSevenChargeCapture(activity, bankType)
        } else {
            // A null activity returns here without starting anything.
            val intent = WebViewActivity.createIntent(activity ?: return, url).apply {
                putExtra("chargeBankType", bankType)
            }
            activity.startActivity(intent)
        }
    }
}
