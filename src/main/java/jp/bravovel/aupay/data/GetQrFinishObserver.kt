/*
 * Keeps the latest state of the payment-guidance finish notification as a process-wide StateFlow.
 * sendGetQrFinishEvent launches the repository call on the Default dispatcher and moves the state
 * to Loading, then to Success or Error. init and setRefresh reset the state from outside.
 * Collectors receive only the newest value, so quick transitions can be skipped.
 */
package jp.bravovel.aupay.data

import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.repository.GetQrFinishRepository
import jp.bravovel.aupay.data.source.remote.api.request.GetQrFinishRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 決済案内終了通知電文のイベントを引き継ぐオブサーバー
 */
object GetQrFinishObserver {

    /**
     * These are data classes, so two Init() values are equal; StateFlow ignores an equal
     * assignment, so calling init while already in Init, or setRefresh twice, emits nothing new.
     */
    sealed class GetQrFinishState {
        data class Init(val getQrFinishModel: GetQrFinishModel? = null) : GetQrFinishState()
        data class Loading(val getQrFinishModel: GetQrFinishModel? = null) : GetQrFinishState()
        data class Success(val getQrFinishModel: GetQrFinishModel) : GetQrFinishState()
        data class Error(val exception: Throwable) : GetQrFinishState()
        data class Refresh(val getQrFinishModel: GetQrFinishModel? = null) : GetQrFinishState()
    }

    /** 更新通知用の状態 */
    private val mutableStateFlow = MutableStateFlow<GetQrFinishState>(GetQrFinishState.Init())

    /** 更新通知用のState */
    val getQrFinishState: StateFlow<GetQrFinishState> = mutableStateFlow

    /**
     * StateFlowの初期化
     */
    fun init() {
        mutableStateFlow.value = GetQrFinishState.Init()
    }

    /**
     * 決済案内終了通知の送信
     *
     * @param getQrFinishRepository 決済案内終了通知のリポジトリ
     * @param getQrFinishRequest 決済案内終了通知のリクエスト
     */
    fun sendGetQrFinishEvent(
            getQrFinishRepository: GetQrFinishRepository,
            getQrFinishRequest: GetQrFinishRequest
    )
    {

        // Each call makes its own scope that nothing shown cancels, so overlapping calls can
        // interleave their Loading, Success and Error values.
        CoroutineScope(Dispatchers.Default + Job()).launch(CoroutineExceptionHandler { _, exception ->
            Timber.e(exception)
        }) {
            mutableStateFlow.value = GetQrFinishState.Loading()
            // runCatching turns a failed call into an Error state, so the exception handler only
            // sees failures outside this block.
            runCatching {
                getQrFinishRepository.getQrFinish(
                        true,
                        getQrFinishRequest
                )
            }.fold({ it ->

                // 成功時処理
                mutableStateFlow.value = GetQrFinishState.Success(it)

            }, {
                // 失敗時
                mutableStateFlow.value = GetQrFinishState.Error(it)

            })
        }

    }

    /**
     * 終了通知用の状態をrefreshのイベントにして
     * StateFowへのイベント発行を行う
     */
    fun setRefresh() {
        mutableStateFlow.value = GetQrFinishState.Refresh()
    }

}
