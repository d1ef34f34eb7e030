/*
 * Maps each member state to a lowercase string code, unlike MemberDetail.Status's numeric codes.
 */
package com.lanretix.smartpass.core.model

/**
 * 会員ステータス
 *
 * @property value 会員ステータスを表す値。
 */
enum class MemberStatus(val value: String) {
    Smartpass("smartpass"),
    Premium("premium"),
    NonMember("non_member"),
    NotLoggedIn("not_logged_in")
}
