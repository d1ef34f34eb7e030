/*
 * Converts a network UserInfoResponse into the core UserInfo model. Scalar fields are copied
 * across unchanged, and the two contract attribute lists are rebuilt element by element. The
 * object is itself a function from response to model, so it can be passed wherever a
 * (UserInfoResponse) -> UserInfo is expected, and invoke just delegates to toUserInfo. Nothing is
 * validated or defaulted here, so whatever values the response carries reach UserInfo as they are.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.UserInfoResponse
import com.lanretix.smartpass.core.model.AuContractAttribute
import com.lanretix.smartpass.core.model.BbcContractAttribute
import com.lanretix.smartpass.core.model.UserInfo

internal object UserInfoMapper : (UserInfoResponse) -> UserInfo {
    fun toUserInfo(response: UserInfoResponse) = UserInfo(
        isBbcLink = response.isBbcLink,
        isAuIdLink = response.isAuIdLink,
        isMvnoLink = response.isMvnoLink,
        uqLinkStatus = response.uqLinkStatus,
        aliasAuId = response.aliasAuId,
        aliasAuIdType = response.aliasAuIdType,
        customerBirthday = response.customerBirthday,
        customerSex = response.customerSex,
        authPhoneNumber = response.authPhoneNumber,
        authPhoneNumberExpiryDate = response.authPhoneNumberExpiryDate,
        auContractAttributeList = response.auContractAttributeList.mapTo(ArrayList<Any>()) {
            // Each au contract entry becomes a new AuContractAttribute, in the same order as the
            // response list. The target list is an ArrayList<Any>, so the element type is not
            // checked here, and an empty source list gives an empty list.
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
                selectedAuFlag = it.selectedAuFlag
            )
        },
        bbcContractAttributeList = response.bbcContractAttributeList.mapTo(ArrayList<Any>()) {
            // Only the two status fields are carried into each BbcContractAttribute, and the count
            // and order follow the response list.
            BbcContractAttribute(
                bbcContractStatus = it.bbcContractStatus,
                stbContractStatus = it.stbContractStatus
            )
        },
        customerZipCode = response.customerZipCode,
        customerAddress = response.customerAddress,
        customerType = response.customerType,
        creditMailMagazineSendFlag = response.creditMailMagazineSendFlag,
        isPovoLink = response.isPovoLink
    )

    override fun invoke(response: UserInfoResponse) = toUserInfo(response)
}
