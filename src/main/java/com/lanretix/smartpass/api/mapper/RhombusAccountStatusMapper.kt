package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.RhombusAccountResponse
import com.lanretix.smartpass.core.model.RhombusAccountStatus

/**
 * isMember is true only when accountStatus equals the Member value. Any other status, or none, gives
 * false.
 */
internal object RhombusAccountStatusMapper : (RhombusAccountResponse) -> RhombusAccountStatus {
    override fun invoke(response: RhombusAccountResponse): RhombusAccountStatus {
        return RhombusAccountStatus(
            isMember = response.accountStatus == RhombusAccountResponse.RhombusAccountStatus.Member.value,
        )
    }
}
