/*
 * Translates a LoginStatus into member status, target line and persona line type through
 * exhaustive when expressions. Boot and Logout carry no line type; logged-in and unknown-member
 * statuses supply lineType, which each target mapping converts.
 */
package com.lanretix.smartpass.auth

import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.core.model.PersonaLineType
import com.lanretix.smartpass.core.model.TargetLine

/**
 * Both Boot and Logout count as not logged in, and an unknown member status falls back to
 * NonMember.
 */
internal fun LoginStatus.toMemberStatus(): MemberStatus = when (this) {
    LoginStatus.Boot -> MemberStatus.NotLoggedIn
    LoginStatus.Logout -> MemberStatus.NotLoggedIn
    is LoginStatus.NonMember -> MemberStatus.NonMember
    is LoginStatus.Premium -> MemberStatus.Premium
    is LoginStatus.Smartpass -> MemberStatus.Smartpass
    is LoginStatus.UnknownMemberStatus -> MemberStatus.NonMember
}

internal fun LoginStatus.toTargetLine(targetLineForLogout: TargetLine): TargetLine {
    return when (this) {
        LoginStatus.Boot -> TargetLine.NotLoggedIn
        // Only Logout defers to the caller's choice; Boot always yields NotLoggedIn.
        LoginStatus.Logout -> targetLineForLogout
        is LoginStatus.LoggedIn -> lineType.toTargetLine()
        is LoginStatus.UnknownMemberStatus -> lineType.toTargetLine()
    }
}

internal fun LoginStatus.toPersonaLineType(): PersonaLineType {
    val lineType =
        when (this) {
            LoginStatus.Boot -> null
            LoginStatus.Logout -> null
            is LoginStatus.LoggedIn -> lineType
            is LoginStatus.UnknownMemberStatus -> lineType
        }
    // Other maps to Open, and a status without a line type, Boot or Logout, gives Unknown.
    return when (lineType) {
        LoginStatus.LineType.Other -> PersonaLineType.Open
        LoginStatus.LineType.Au -> PersonaLineType.Au
        LoginStatus.LineType.Uq -> PersonaLineType.Uq
        null -> PersonaLineType.Unknown
    }
}

private fun LoginStatus.LineType.toTargetLine(): TargetLine {
    return when (this) {
        LoginStatus.LineType.Au -> TargetLine.Au
        LoginStatus.LineType.Uq -> TargetLine.Uq
        LoginStatus.LineType.Other -> TargetLine.Other
    }
}
