package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.HTTP_STATUS_ERROR_PREFIX
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

/**
 * The model of a successful call. A refused token gives errorModel(NEED_REFRESH_TOKEN) when the
 * caller can refresh and resume, an HTTP failure errorModel with a failed HTTP response; any other
 * error is thrown, its message telling the caller what happened.
 */
internal inline fun <M> Result<M>.toModelOrThrow(resume: Boolean, errorModel: (MagiItem) -> M): M =
    when (this) {
        is Result.Success -> data
        is Result.Error -> {
            val message = exception.message.orEmpty()
            when {
                resume && message == ApiHelper.MESSAGE_INVALID_TOKEN ->
                    errorModel(MagiItem(magiState = MagiState.NEED_REFRESH_TOKEN))
                message.startsWith(HTTP_STATUS_ERROR_PREFIX) ->
                    errorModel(MagiItem(isHttpResponseSuccess = false))
                else -> throw exception
            }
        }
    }
