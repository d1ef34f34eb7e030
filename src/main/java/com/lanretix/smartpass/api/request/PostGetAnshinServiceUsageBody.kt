package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

/**
 * あんしんサービス一利用状態取得のリクエストBodyペイロード
 *
 * @param referenceApplicationId 参照アプリ識別子
 * @param latest 最新情報取得フラグ
 */
@Serializable
data class PostGetAnshinServiceUsageBody(
    val referenceApplicationId: String,
    val latest: Boolean
)
