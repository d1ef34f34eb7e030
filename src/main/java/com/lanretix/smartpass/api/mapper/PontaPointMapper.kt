/*
 * Converts a Ponta point response and its HTTP status code into the PontaPoint model. mapPoint
 * sets the success and legal flags and copies the errors tree. It reuses mapPointIf both for the
 * top-level pointIf and for the one nested under errors.result. mapProcessResult is shared as
 * well: mapPointIf calls it, and mapPoint calls it directly for errors.result.processResult, so
 * points are parsed the same way in each of these places. A null part at any level stays null in
 * the model.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PontaPointResponse
import com.lanretix.smartpass.core.model.PontaPoint

/**
 * Declared as a two-argument function type, so callers can pass the object wherever an (Int,
 * PontaPointResponse) -> PontaPoint is expected.
 */
internal object PontaPointMapper : (Int, PontaPointResponse) -> PontaPoint {
    /**
     * The status code is only copied into the model and plays no part in isSuccess or isLegal, so
     * a 500 with no errors object still maps as a success.
     */
    override fun invoke(
        httpStatusCode: Int,
        response: PontaPointResponse,
    ): PontaPoint = mapPoint(
        httpStatusCode = httpStatusCode,
        response = response,
    )

    /**
     * Success means there is no errors object, or the error's result code is PUD430015. That same
     * code also sets isLegal, so both flags are true for it.
     */
    fun mapPoint(
        httpStatusCode: Int,
        response: PontaPointResponse,
    ): PontaPoint = PontaPoint(
        isSuccess = response.errors == null ||
            response.errors?.result?.pointIf?.control?.resultCd == "PUD430015",
        isLegal = response.errors?.result?.pointIf?.control?.resultCd == "PUD430015",
        pointIf = mapPointIf(response.pointIf),
        errors = response.errors?.let { error ->
            PontaPoint.Errors(
                code = error.code,
                message = error.message,
                subcode = error.subcode,
                result = error.result?.let { result ->
                    PontaPoint.Errors.Result(
                        pointIf = mapPointIf(result.pointIf),
                        processResult = mapProcessResult(result.processResult),
                        systemException = result.systemException,
                        systemExceptionDetail = result.systemExceptionDetail?.let { detail ->
                            PontaPoint.Errors.Result.SystemExceptionDetail(
                                originalExceptionClass = detail.originalExceptionClass,
                                originalExceptionMessage = detail.originalExceptionMessage,
                                level = detail.level,
                                messageCode = detail.messageCode,
                                message = detail.message,
                            )
                        },
                        status = result.status,
                    )
                },
            )
        },
        httpStatusCode = httpStatusCode,
    )

    /**
     * A null pointIf gives null; otherwise control and processResult are mapped only when present,
     * and cacheDatetime is copied as is.
     */
    fun mapPointIf(
        pointIf: PontaPointResponse.PointIf?,
    ): PontaPoint.PointIf? = pointIf?.let { pi ->
        PontaPoint.PointIf(
            control = pi.control?.let { control ->
                PontaPoint.PointIf.Control(
                    resultCd = control.resultCd,
                )
            },
            cacheDatetime = pi.cacheDatetime,
            processResult = pi.processResult?.let { pr ->
                mapProcessResult(processResult = pr)
            },
        )
    }

    /**
     * Point strings that are missing or not numeric become 0. For example "150" gives 150, and
     * "12a" or null gives 0. A null invalidation list stays null.
     */
    fun mapProcessResult(
        processResult: PontaPointResponse.PointIf.ProcessResult?,
    ): PontaPoint.PointIf.ProcessResult? = processResult?.let { result ->
        PontaPoint.PointIf.ProcessResult(
            useableCmnPoint = result.useableCmnPoint?.toLongOrNull() ?: 0,
            useableAuIdPoint = result.useableAuIdPoint?.toLongOrNull() ?: 0,
            useableLtdPoint01 = result.useableLtdPoint01?.toLongOrNull() ?: 0,
            toBeInvalidPointInfoList = result.toBeInvalidPointInfoList?.let { list ->
                val toBeInvalidPointInfoList = list.toBeInvalidPointInfo.mapNotNull { info ->
                    info?.let {
                        // Null entries are dropped, so a list of three with one null maps to two
                        // entries. These point fields are copied without the numeric conversion
                        // used for the usable points.
                        PontaPoint.PointIf.ProcessResult.ToBeInvalidPointInfoList.ToBeInvalidPointInfo(
                            toBeInvalidCmnPoint = info.toBeInvalidCmnPoint,
                            toBeInvalidAuIdPoint = info.toBeInvalidAuIdPoint,
                            toBeInvalidLtdPoint01 = info.toBeInvalidLtdPoint01,
                            toBeInvalidDate = info.toBeInvalidDate,
                        )
                    }
                }
                // A list that is empty or all null still gives a ToBeInvalidPointInfoList, holding
                // an empty list rather than null.
                PontaPoint.PointIf.ProcessResult.ToBeInvalidPointInfoList(
                    toBeInvalidPointInfo = toBeInvalidPointInfoList,
                )
            },
            tempObtnPoint = result.tempObtnPoint,
            pointUseable = result.pointUseable,
            tempObtnPointPrss = result.tempObtnPointPrss,
        )
    }
}
