/*
 * Turns a campaign-entry response into an EnteredCampaign and decides success only by whether an
 * errors block came back.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.EnteredCampaignResponse
import com.lanretix.smartpass.core.model.EnteredCampaign

object EnteredCampaignMapper : (EnteredCampaignResponse) -> EnteredCampaign {
    override fun invoke(response: EnteredCampaignResponse): EnteredCampaign {
        // A missing nested result stays null. An errors block that is present counts as failure
        // even when all of its fields are null.
        val errors = response.errors?.let { errors ->
            EnteredCampaign.Errors(
                code = errors.code,
                message = errors.message,
                subcode = errors.subcode,
                result = errors.result?.let { result ->
                    EnteredCampaign.Errors.Result(
                        status = result.status,
                        message = result.message
                    )
                }
            )
        }
        // campaignIds is passed through even on failure.
        return EnteredCampaign(
            isSuccess = (errors == null), // エラー項目がnullなら成功
            campaignIds = response.campaignIds,
            errors = errors
        )
    }
}
