/*
 * Creates and reads a user's repair-related information through SmartpassApi, authenticating each
 * call with the vtkt value from AppCookieManager. lockRepair calls the API directly on every call.
 * fetchRepair goes through a SimpleApiThrottle that is built once per repository, with its own
 * scope on the injected dispatcher plus a SupervisorJob, and its request lambda repeats the same
 * vtkt check. A missing vtkt becomes SmartpassApiException.InvalidRequest before any API call is
 * made.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CreateServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher

/**
 * SmartPass修理情報のリポジトリ実装
 *
 * @param api スマートパスAPI
 * @param cookieManager Cookie管理
 */
class DefaultRepairRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager,
    @param:Named(AppModule.DISPATCHER_DEFAULT_NAME)
    dispatcher: CoroutineDispatcher
) : RepairRepository {

    /**
     * 保守サービス所有ユーザーの情報をリクエストするサービス
     */
    private val _getServiceEligibleUserInfo: SimpleApiThrottle<GetServiceEligibleUserInfo> =
        SimpleApiThrottle(
            coroutineScope = CoroutineScope(dispatcher + SupervisorJob()),
            apiRequest = {
                val vtkt: String = cookieManager.getVtkt()
                    ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")
                ApiResult.Success(api.getServiceEligibleUserInfo(vtkt))
            }
        )

    /**
     * 修理関連情報を作成する
     *
     * SmartPass APIを呼び出して、対象ユーザーの修理関連情報を作成する。
     *
     * @return ApiResult<CreateServiceEligibleUserInfo>
     */
    override suspend fun lockRepair(): ApiResult<CreateServiceEligibleUserInfo> {
        // Only SmartpassApiException is turned into an Error; any other throwable from the cookie
        // manager or the API propagates to the caller.
        return try {
            val vtkt: String = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")
            ApiResult.Success(api.createServiceEligibleUserInfo(vtkt))
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * 修理関連情報を取得する
     *
     * SmartPass APIを呼び出して、対象ユーザーの修理関連情報を取得する。
     *
     * @param y2digitCorpCd 原籍事業者コード
     * @return ApiResult<GetServiceEligibleUserInfo>
     */
    override suspend fun fetchRepair(y2digitCorpCd: String?): ApiResult<GetServiceEligibleUserInfo> {
        // y2digitCorpCd is handed to the throttle, but the apiRequest lambda built above does not
        // read it.
        return _getServiceEligibleUserInfo.request(y2digitCorpCd)
    }
}
