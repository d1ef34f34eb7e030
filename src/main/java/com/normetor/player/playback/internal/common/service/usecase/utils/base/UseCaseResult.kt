/*
 * Holds either success data or a failure error; Nothing fills the unused type, so each case fits
 * any result.
 */
package com.normetor.player.playback.internal.common.service.usecase.utils.base

sealed class UseCaseResult<out SuccessData : Any?, out FailureError : Any?> {
    data class Success<out Data : Any?>(val data: Data) : UseCaseResult<Data, Nothing>()
    data class Failure<out Error : Any?>(val error: Error) : UseCaseResult<Nothing, Error>()
}
