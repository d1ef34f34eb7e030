/*
 * Turns an API LineResponse into the core LineData model by copying the scalar fields one to one
 * and rebuilding both contract attribute lists element by element. Because it is an object that
 * implements a function type, it can be passed straight to calls such as map(LineMapper).
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.LineResponse
import com.lanretix.smartpass.core.model.AuContractAttribute
import com.lanretix.smartpass.core.model.BbcContractAttribute
import com.lanretix.smartpass.core.model.LineData

internal object LineMapper : (LineResponse) -> LineData {
    /**
     * run makes the response the receiver, so its fields are read without a prefix, while the
     * lambdas below use it for the list element.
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
            auContractAttributeList = (auContractAttributeList).mapTo(ArrayList<Any>()) {
                // Each response entry becomes one AuContractAttribute whose fields have the same
                // names. The order is kept, the result goes into a new ArrayList<Any>, and an
                // empty list gives an empty list.
                AuContractAttribute(
                    ezNumber = it.ezNumber,
                    subscribeCode = it.subscribeCode,
                    mobilePhoneNumber = it.mobilePhoneNumber,
                    ezMailAddress = it.ezMailAddress,
                    contractStatus = it.contractStatus,
                    mvnoIdentifier = it.mvnoIdentifier,
                    eSimType = it.eSimType,
                    contractBirthday = it.contractBirthday,
                    contractSex = it.contractSex,
                    contractType = it.contractType,
                    paymentType = it.paymentType,
                    contractStartDay = it.contractStartDay,
                    userBirthday = it.userBirthday,
                    currentFeePlan = it.currentFeePlan,
                    dualSingleType = it.dualSingleType,
                    salesType = it.salesType,
                    selectedAuFlag = it.selectedAuFlag,
                )
            },
            bbcContractAttributeList = bbcContractAttributeList.mapTo(ArrayList<Any>()) {
                // From each BBC entry, only the two status fields are carried over.
                BbcContractAttribute(
                    bbcContractStatus = it.bbcContractStatus,
                    stbContractStatus = it.stbContractStatus,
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
