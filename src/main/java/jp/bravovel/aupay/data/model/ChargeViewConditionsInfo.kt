package jp.bravovel.aupay.data.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.Serializable
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent

/**
 * The user's charge conditions that the charge page asks for (setUserCondition), kept across a
 * recreation of the charge screen.
 */
data class ChargeViewConditionsInfo(
    var creditCardContractStatus: Int = -1,
    var jibunBankBalance: Long = -1,
    var jibunBankStatus: Int = -1,
    var payoutableBalance: Int = -1,
    var pointBalance: Long = -1,
    var pontaLink: Int = -1,
    var userType: Int = -1,
) : Serializable {

    /** Takes the values the last top-screen inquiry stored. */
    fun setParameterFromAuPayInfo() {
        AuPayInfoInquiryComponent().let {
            creditCardContractStatus = it.loadCreditCardContractStatus()
            jibunBankBalance = it.loadBookBalance()
            jibunBankStatus = it.loadJbankStatus()
            payoutableBalance = it.loadDisplayCashBalance()
            pointBalance = it.loadConvertedYenAmount()
            pontaLink = it.loadPontaLink()
            userType = it.loadChargeUserType()
        }
    }

    /** This as a JSON object, or null if it cannot be written. */
    fun toJson(): String? = runCatching {
        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            .adapter(ChargeViewConditionsInfo::class.java)
            .toJson(this)
    }.getOrNull()
}
