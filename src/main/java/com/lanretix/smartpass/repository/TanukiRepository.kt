package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MemberDetail
import com.lanretix.smartpass.core.model.PointStep
import com.lanretix.smartpass.core.model.UserInfo

interface TanukiRepository {
    /**
     * 会員詳細情報を取得する
     * @param accessToken アクセストークン
     */
    suspend fun getMemberDetail(accessToken: String): ApiResult<MemberDetail>

    /**
     * ユーザー情報を取得する
     * @param accessToken アクセストークン
     */
    suspend fun getUserInfo(accessToken: String): ApiResult<UserInfo>

    /**
     * ポイントステップを取得する
     * @param token アクセストークン
     * @param billMonth 対象年月（yyyyMM）
     * @param lineType 回線種別コード
     */
    suspend fun sendRequest(token: String, billMonth: String, lineType: String): ApiResult<PointStep>
}
