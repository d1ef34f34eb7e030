/*
 * Turns a Ponta barcode check response into either a PontaBarcode model or a thrown
 * SmartpassApiException.InvalidRequest. When the response carries an errors block, the method
 * never returns: the nested error entries are collected both into a chain of exceptions and into a
 * PontaBarcode.Errors payload attached to the thrown exception. Otherwise the success fields are
 * copied, and null flags are read as false.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.CheckPontaBarcodeResponse
import com.lanretix.smartpass.core.model.PontaBarcode

internal object CheckPontaBarcodeMapper : (Int, CheckPontaBarcodeResponse) -> PontaBarcode {
    fun toPontaBarcode(subcode: Int, response: CheckPontaBarcodeResponse): PontaBarcode {
        // Any non-null errors block ends in the throw below, even one with no nested entries.
        response.errors?.let { errorsResponse ->
            var cause: SmartpassApiException.InvalidRequest? = null
            val results = ArrayList<PontaBarcode.Errors.Result.Error>()
            // Each nested error wraps the previous one as its cause, so for entries [A, B] the
            // chain is B then A, with the last entry outermost.
            val result = errorsResponse.result.also { result ->
                result?.errors?.let { errors ->
                    errors.forEach { error ->
                        cause = SmartpassApiException.InvalidRequest(
                            e = cause,
                            desc = error.message,
                            url = error.errCode
                        )
                        results.add(
                            PontaBarcode.Errors.Result.Error(
                                errCode = error.errCode,
                                message = error.message
                            )
                        )
                    }
                }
            }?.let {
                // Built only when the result block exists; a result whose errors are null gives an
                // empty list.
                PontaBarcode.Errors.Result(
                    status = it.status,
                    errors = results,
                    httpResCode = it.httpResCode
                )
            }

            // The caller's subcode is passed separately from the subcode read out of the response.
            throw SmartpassApiException.InvalidRequest(
                cause,
                errorsResponse.message,
                errorsResponse.code,
                errorsResponse.subcode,
                PontaBarcode.Errors(
                    code = errorsResponse.code,
                    message = errorsResponse.message,
                    subcode = errorsResponse.subcode,
                    result = result
                ),
                subcode
            )
        }

        return PontaBarcode(
            pontaRelation = response.pontaRelation == true,
            pontaId = response.pontaId,
            httpResCode = response.httpResCode,
            resultCode = response.resultCode,
            messageCode = response.messageCode,
            isBarcodeDisplay = response.isBarcodeDisplay == true,
            message = response.message,
            linkUrl = response.linkUrl,
            serverDatetime = response.serverDatetime
        )
    }

    override fun invoke(subcode: Int, response: CheckPontaBarcodeResponse): PontaBarcode {
        return toPontaBarcode(subcode, response)
    }
}
