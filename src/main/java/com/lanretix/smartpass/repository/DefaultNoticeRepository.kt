/*
 * Fetches notices from two SmartpassApi endpoints at the same time and merges them into one
 * result. fetchNotices starts both requests as async children of a supervisorScope on the injected
 * dispatcher and waits for both. It returns an error only when both fail; otherwise it returns the
 * notices of whichever calls succeeded, with line notices first. The line request takes its member
 * status and target line from AppRepository.workLoginData as it is when the call runs.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.TargetLine
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * お知らせリポジトリの実装クラス
 */
public class DefaultNoticeRepository @Inject constructor(
    private val api: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher,
) : NoticeRepository {

    public override suspend fun fetchNotices(): ApiResult<List<Notice>> = supervisorScope {
        // toTargetLine is given TargetLine.Au. Only SmartpassApiException becomes ApiResult.Error
        // here, so any other exception surfaces when this deferred is awaited.
        val deferredLine = async(dispatcher) {
            try {
                val targetLine = AppRepository.workLoginData.toTargetLine(TargetLine.Au)
                ApiResult.Success(
                    api.getNotices(
                        AppRepository.workLoginData.toMemberStatus(),
                        targetLine,
                    )
                )
            } catch (e: SmartpassApiException) {
                ApiResult.Error(e)
            }
        }

        val deferredKddi = async(dispatcher) {
            try {
                ApiResult.Success(
                    api.getKddiNotices()
                )
            } catch (e: SmartpassApiException) {
                ApiResult.Error(e)
            }
        }

        // Both deferreds are awaited before either result is checked, so a failure on one side
        // still waits for the other side to finish.
        val lineResult = deferredLine.await()
        val kddiResult = deferredKddi.await()

        // 両方とも失敗した場合のみエラーを返す
        if (lineResult is ApiResult.Error && kddiResult is ApiResult.Error) {
            // When both calls fail, the line error is returned and the KDDI error is dropped.
            return@supervisorScope lineResult
        }

        // A failed side adds an empty list. For example, 3 line notices and a failed KDDI call
        // give Success with those 3 notices.
        val lineNotices = if (lineResult is ApiResult.Success) lineResult.data else emptyList()
        val kddiNotices = if (kddiResult is ApiResult.Success) kddiResult.data else emptyList()

        return@supervisorScope ApiResult.Success(
            lineNotices + kddiNotices
        )
    }

}
