/*
 * Maps a ValidateJweResponse into a ValidateJwe with an optional error part and an optional result
 * part. Each part is built only when its source in the response is present.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.ValidateJweResponse
import com.lanretix.smartpass.core.model.ValidateJwe

object ValidateJweMapper : (ValidateJweResponse) -> ValidateJwe {
    fun toValidateJwe(response: ValidateJweResponse) = with(response) {
        val error = errors?.let { errors ->
            ValidateJwe.Errors(
                code = errors.code,
                message = errors.message,
                subcode = errors.subcode,
                effKid = errors.effKid
            )
        }
        // A result exists only when status is non-null. The other result fields are copied even
        // when null, and amr is converted only when present.
        val result = status?.let { status ->
            ValidateJwe.Result(
                status = status,
                resultCd = resultCd,
                auId = auId,
                mdn = mdn,
                systemId = systemId,
                subscrCd = subscrCd,
                amr = amr?.let { amr ->
                    ValidateJwe.Result.Amr(
                        os = amr.os,
                        authProcKbn = amr.authProcKbn,
                        authMethod = amr.authMethod,
                        browserAuthStat =amr.browserAuthStat
                    )
                }
            )
        }

        // Success depends only on errors being absent. A response with neither errors nor status
        // therefore counts as a success with a null result.
        ValidateJwe(isSuccess = error == null, result = result, errors = error)
    }

    override fun invoke(response: ValidateJweResponse): ValidateJwe = toValidateJwe(response)
}
