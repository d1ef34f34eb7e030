/*
 * Holds a member's profile, in which only the status is non-null. Status uses numeric codes 1, 2,
 * 9 and 99.
 */
package com.lanretix.smartpass.core.model

class MemberDetail(
    val memberStatus: Status,
    val memberId: String?,
    val memberName: String?,
    val email: String?,
    val phoneNumber: String?,
    val birthday: String?,
    val postalCode: String?
) {

    /**
     * 会員ステータス
     *
     * @property value 会員ステータスを表す値。
     */
    enum class Status(val value: Int) {
        Smartpass(1),
        Premium(2),
        NonMember(9),
        IsCancel(99);

        /**
         * The empty companion object lets extension functions be declared on Status.Companion.
         */
        companion object
    }
}
