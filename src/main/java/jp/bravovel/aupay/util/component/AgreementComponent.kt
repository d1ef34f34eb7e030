/*
 * Holds QR agreement state: agreementInfo lives only in memory, while the QR-use flag and the next
 * check time are read and written through SharedPreferences delegates. Agreement is resolved
 * through Koin. After a check, saveNextAgreementCheckDate(Boolean) sets the next check 40 days
 * ahead on success or 1 day ahead on failure, and shouldCheckAgreementForNextAgreementCheck
 * compares a given time against that value.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.util.extension.boolean
import jp.bravovel.aupay.util.extension.long

import org.koin.core.component.inject

import timber.log.Timber

internal class AgreementComponent : BaseComponent() {

    class Agreement(sharedPreferences: SharedPreferences) {
        var agreementInfo: AgreementsModel? = null
        var isSuccessQrUseStart: Boolean by sharedPreferences.boolean()
        var nextAgreementCheckDate: Long by sharedPreferences.long()
    }

    private val agreement: Agreement by inject()

    /**
     * Only the in-memory info is cleared; the two stored values are kept.
     */
    fun clearOnMemory() {
        agreement.agreementInfo = null
    }

    fun loadAgreementInfo() = agreement.agreementInfo

    fun loadIsSuccessQrUseStart() = agreement.isSuccessQrUseStart

    fun saveAgreementInfo(agreementInfo: AgreementsModel?) {
        Timber.d("save AgreementInfo: $agreementInfo")
        agreement.agreementInfo = agreementInfo
    }

    fun saveIsSuccessQrUseStart(isSuccessQrUseStart: Boolean) {
        Timber.d("save IsSuccessQrUseStart: $isSuccessQrUseStart")
        agreement.isSuccessQrUseStart = isSuccessQrUseStart
    }

    /**
     * With current time T, success stores T + 40 × 86,400,000 = T + 3,456,000,000 ms, and failure
     * stores T + 86,400,000 ms.
     */
    fun saveNextAgreementCheckDate(isSuccess: Boolean) {
        Timber.d("save NextAgreementCheckDate: $isSuccess")
        val nextCheckDateMills = System.currentTimeMillis() +
            if (isSuccess) {
                TimeUnit.DAYS.toMillis(QR_AGREEMENT_NEXT_CHECK_DATE_FOR_SUCCESS)
            } else {
                TimeUnit.DAYS.toMillis(QR_AGREEMENT_NEXT_CHECK_DATE_FOR_FAILED)
            }
        agreement.nextAgreementCheckDate = nextCheckDateMills
    }

    /**
     * Long.MIN_VALUE always means a check is due; otherwise the comparison is strict, so a time
     * equal to the stored date returns false.
     */
    fun shouldCheckAgreementForNextAgreementCheck(currentDateTime: Long): Boolean {
        Timber.d("shouldCheckAgreementForNextAgreementCheck: param:$currentDateTime nextCheckDate:${agreement.nextAgreementCheckDate} ")
        if (agreement.nextAgreementCheckDate == Long.MIN_VALUE) {
            return true
        }
        return currentDateTime > agreement.nextAgreementCheckDate
    }

    /**
     * Overload resolution by parameter type picks this version for a Long, which stores the value
     * exactly as given, with no days added.
     */
    fun saveNextAgreementCheckDate(currentDateTime: Long){
        Timber.d("save NextAgreementCheckDate: $currentDateTime")
        agreement.nextAgreementCheckDate = currentDateTime
    }

    companion object{
        const val AGREED_STATUS = "1"
        const val QR_AGREEMENT_NEXT_CHECK_DATE_FOR_SUCCESS = 40L
        const val QR_AGREEMENT_NEXT_CHECK_DATE_FOR_FAILED = 1L
    }
}
