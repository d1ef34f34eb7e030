/*
 * Maps a WalletInquiryResponse to WalletInquiry and carries nulls through. A missing pointInfo
 * gives a null pointInfo, and a missing processResult gives a null processResult while resultCode
 * is still kept.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.WalletInquiryResponse
import com.lanretix.smartpass.core.model.WalletInquiry

internal object WalletInquiryMapper: (WalletInquiryResponse) -> WalletInquiry {

    override operator fun invoke(response: WalletInquiryResponse): WalletInquiry {
        return WalletInquiry(
            pointInfo = response.pointInfo?.let {
                WalletInquiry.PointInfo(
                    resultCode = it.resultCode,
                    processResult = it.processResult?.let {
                        // Point amounts are copied as they are, and usablePointWowTotal becomes
                        // usableTotalPoint. Both flags are true only for exactly 1, so values such
                        // as 0 or 2 read as false.
                        WalletInquiry.ProcessResult(
                            usablePontaPoint = it.usablePontaPoint,
                            usableWowPoint = it.usableWowPoint,
                            usableAuIdPoint = it.usableAuIdPoint,
                            usableTotalPoint = it.usablePointWowTotal,
                            canUsePoint = it.pointUsable == 1,
                            isPontaLink = it.pontaLink == 1,
                        )
                    },
                )
            },
        )
    }
}
