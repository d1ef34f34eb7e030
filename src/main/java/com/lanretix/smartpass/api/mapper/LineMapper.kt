package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.LineResponse
import com.lanretix.smartpass.core.model.AuContractAttribute
import com.lanretix.smartpass.core.model.BbcContractAttribute
import com.lanretix.smartpass.core.model.LineData

/**
 * Being a function object, this mapper can be passed straight to map or let. Every field is copied
 * one to one with no conversion or validation.
 */
internal object LineMapper : (LineResponse) -> LineData {
    /**
     * run makes the response fields available unqualified as the constructor's arguments.
     */
    override fun invoke(response: LineResponse): LineData = response.run {
        LineData(
            isBbcLink = isBbcLink,
            isAuIdLink = isAuIdLink,
            isMvnoLink = isMvnoLink,
            uqLinkStatus = uqLinkStatus,
            aliasAuId = aliasAuId,
            aliasAuIdType = aliasAuIdType,
            customerBirthday = customerBirthday,
            customerSex = customerSex,
            authPhoneNumber = authPhoneNumber,
            authPhoneNumberExpiryDate = authPhoneNumberExpiryDate,
            auContractAttributeList = (auContractAttributeList).map {
                // Each entry is copied field by field. Order and length are kept, and an empty
                // list stays empty.
                AuContractAttribute(
                    bbcnCustomerId = it.bbcnCustomerId,
                    contractNumber = it.contractNumber,
                    contractReceptionNumber = it.contractReceptionNumber,
                    dailyServiceType = it.dailyServiceType,
                    webBillingAgreement = it.webBillingAgreement,
                    dailyUpdtDtm = it.dailyUpdtDtm,
                    planType = it.planType,
                    cellPhoneType = it.cellPhoneType,
                    webBillingDisplay = it.webBillingDisplay,
                    accountStatus = it.accountStatus,
                    contractDt = it.contractDt,
                    cancelScheduledDt = it.cancelScheduledDt,
                    refundPaymentCode = it.refundPaymentCode,
                    operationalEnvironment = it.operationalEnvironment,
                    taxInclusiveFlag = it.taxInclusiveFlag,
                    customerIdStr = it.customerIdStr,
                    chargeCustomerIdStr = it.chargeCustomerIdStr,
                )
            },
            bbcContractAttributeList = bbcContractAttributeList.map {
                // Same rule as above for BBC entries: order kept, and empty gives empty.
                BbcContractAttribute(
                    bbcnCustomerId = it.bbcnCustomerId,
                    aucontractNumbers = it.aucontractNumbers,
                )
            },
            customerZipCode = customerZipCode,
            customerAddress = customerAddress,
            customerType = customerType,
            creditMailMagazineSendFlag = creditMailMagazineSendFlag,
            isPovoLink = isPovoLink,
        )
    }
}
