/*
 * Models login state as a sealed set, so a when over it must cover Boot, Logout, each LoggedIn
 * variant and UnknownMemberStatus. Each LoggedIn class fixes memberStatus to its own enum entry
 * rather than taking it as a parameter. UnknownMemberStatus carries line type and admission date
 * but is not LoggedIn, so checks for LoggedIn skip it.
 */
package com.lanretix.smartpass.core.model

sealed interface LoginStatus {
    /** ログイン・ログアウト状態のどちらでもない起動直後の状態 */
    data object Boot : LoginStatus
    data object Logout : LoginStatus
    sealed interface LoggedIn : LoginStatus {
        val memberStatus: MemberStatus
        val admissionDate: String?
        val lineType: LineType
    }

    data class Smartpass(
        override val lineType: LineType,
        override val admissionDate: String?,
        val payment: Principal.Payment?,
    ) : LoggedIn {
        override val memberStatus: MemberStatus = MemberStatus.Smartpass
    }

    data class Premium(
        override val lineType: LineType,
        val isDowngraded: Boolean,
        override val admissionDate: String?,
        val payment: Principal.Payment?,
    ) : LoggedIn {
        override val memberStatus: MemberStatus = MemberStatus.Premium
    }

    data class NonMember(
        override val lineType: LineType,
        override val admissionDate: String?,
    ) : LoggedIn {
        override val memberStatus: MemberStatus = MemberStatus.NonMember
    }

    /**
     * [LoggedIn.memberStatus]が正常に取得できなかった場合の状態。
     */
    data class UnknownMemberStatus(
        val lineType: LineType,
        val admissionDate: String?
    ) : LoginStatus

    enum class MemberStatus(val value: String) {
        Smartpass("smartpass"),
        Premium("premium"),
        NonMember("non_member"),
    }

    /**
     * Inside LoginStatus, an unqualified LineType resolves to this nested enum, not to the
     * package-level LineType.
     */
    enum class LineType(val value: String) {
        Au("au"),
        Uq("UQ"),
        Other("other"),
    }
}
