/*
 * Each call pairs a page name with the endpoint path kept as its event action.
 */
package com.lanretix.smartpass.repository

enum class TanukiApiType(
    val pageName: String,
    val eventAction: String,
) {
    GET_USER_INFO("スプラッシュ", "/v1/user/info"),
    GET_MEMBER_DETAIL("スプラッシュ", "/v1/member/detail"),
    GET_POINT_STEP("ホーム", "/v1/point/step")
}
