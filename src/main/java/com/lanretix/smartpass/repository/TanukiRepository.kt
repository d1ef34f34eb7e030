package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MemberDetail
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
     * Takes pageName and eventAction, matching the fields of TanukiApiType.
     */
    suspend fun sendRequest(pageName: String, eventAction: String, path: String): Any?
}
