/*
 * Fetches the account status for a vtkt through the client and reduces the reply to a single
 * membership flag.
 */
package com.lanretix.smartpass.api.rhombus

import com.lanretix.smartpass.api.response.RhombusAccountResponse
import com.lanretix.smartpass.core.model.RhombusAccountStatus

class DefaultRhombusApi(
    private val client: RhombusApiClient
) : RhombusApi {
    override suspend fun getTelasaAccountStatus(vtkt: String): RhombusAccountStatus {
        val response = client.getTelasaAccountStatus(vtkt)

        // Any status other than Member's value gives false.
        return RhombusAccountStatus(
            isMember = response.accountStatus == RhombusAccountResponse.RhombusAccountStatus.Member.value
        )
    }
}
