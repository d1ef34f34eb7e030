/*
 * Converts between the stored PrincipalData form and the core LoginStatus model in both
 * directions, and reads a LoginStatus admission date back as a Date. Admission dates are Strings
 * inside LoginStatus and Dates inside PrincipalData. Every conversion therefore passes them
 * through AppRepository.defaultDateFormatter, formatting one way and parsing the other.
 */
@file:JvmName("PreferenceRepositoryKt")

package com.lanretix.pass.launcher.x.app.preference

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.principal.LineType
import com.lanretix.pass.launcher.x.app.principal.MemberStatus
import com.lanretix.pass.launcher.x.app.principal.PrincipalData
import com.lanretix.pass.launcher.x.app.principal.toPrincipalDataPayment
import com.lanretix.pass.launcher.x.app.principal.toPrincipalPayment
import com.lanretix.smartpass.core.model.LoginStatus
import java.util.Date

// Unparsable dates yield null.
val LoginStatus.admissionDate2: Date?
    get() = when (this) {
        // Boot and Logout carry no admission date, so the result is null without any parsing.
        LoginStatus.Boot -> null
        LoginStatus.Logout -> null
        is LoginStatus.UnknownMemberStatus -> admissionDate
        is LoginStatus.LoggedIn -> admissionDate
    }?.let {
        // A string the formatter rejects makes parse throw, and runCatching turns that into null
        // instead.
        runCatching { AppRepository.defaultDateFormatter.parse(it) }.getOrNull()
    }

/**
 * MemberStatus picks the LoginStatus subtype, and lineType is only read in the branches after Boot
 * and NotLoggedIn.
 */
fun PrincipalData.toLoginStatus(): LoginStatus {
    fun getLineType(): LoginStatus.LineType =
        when (lineType) {
            LineType.Au -> LoginStatus.LineType.Au
            LineType.Uq -> LoginStatus.LineType.Uq
            LineType.Open -> LoginStatus.LineType.Other
            // NotLoggedIn and Boot line types have no LoginStatus counterpart, so a record whose
            // memberStatus is Premium but whose lineType is Boot throws here.
            LineType.NotLoggedIn -> throw IllegalStateException()
            LineType.Boot -> throw IllegalStateException()
        }

    // Formats the stored Date into the String that LoginStatus carries; a null date stays null.
    fun getAdmissionDate(): String? =
        admissionDate?.let { AppRepository.defaultDateFormatter.format(it) }

    return when (memberStatus) {
        MemberStatus.Boot -> LoginStatus.Boot
        MemberStatus.NotLoggedIn -> LoginStatus.Logout
        MemberStatus.SmartPass -> LoginStatus.Smartpass(
            getLineType(),
            getAdmissionDate(),
            payment?.toPrincipalPayment()
        )
        MemberStatus.Premium -> LoginStatus.Premium(
            getLineType(),
            false,
            getAdmissionDate(),
            payment?.toPrincipalPayment()
        )
        // PremiumDowngrade and Premium both become LoginStatus.Premium and differ only in the
        // Boolean flag, which is true here.
        MemberStatus.PremiumDowngrade -> LoginStatus.Premium(
            getLineType(),
            true,
            getAdmissionDate(),
            payment?.toPrincipalPayment()
        )
        // NonMember and JudgeFailed take no payment in LoginStatus, so any stored payment is
        // dropped.
        MemberStatus.NonMember -> LoginStatus.NonMember(getLineType(), getAdmissionDate())
        MemberStatus.JudgeFailed -> LoginStatus.UnknownMemberStatus(getLineType(), getAdmissionDate())
    }
}

/**
 * Inverse of toLoginStatus: each LoginStatus subtype selects the MemberStatus, and a Premium with
 * isDowngraded set becomes PremiumDowngrade.
 */
fun LoginStatus.toPrincipalData(): PrincipalData {
    fun LoginStatus.LineType.toOldLineType(): LineType =
        when (this) {
            LoginStatus.LineType.Au -> LineType.Au
            LoginStatus.LineType.Uq -> LineType.Uq
            // Other maps back to Open, matching the Open-to-Other step in toLoginStatus.
            LoginStatus.LineType.Other -> LineType.Open
        }

    // Each branch parses the admission date the same way, and a string the formatter rejects
    // becomes null rather than failing the conversion.
    return when (this) {
        // Boot and Logout return the shared companion constants.
        LoginStatus.Boot -> PrincipalData.Boot
        LoginStatus.Logout -> PrincipalData.NotLoggedIn
        is LoginStatus.UnknownMemberStatus -> PrincipalData(
            lineType.toOldLineType(),
            MemberStatus.JudgeFailed,
            admissionDate?.let { runCatching { AppRepository.defaultDateFormatter.parse(it) }.getOrNull() },
            null
        )
        is LoginStatus.Smartpass -> PrincipalData(
            lineType.toOldLineType(),
            MemberStatus.SmartPass,
            admissionDate?.let { runCatching { AppRepository.defaultDateFormatter.parse(it) }.getOrNull() },
            payment?.toPrincipalDataPayment()
        )
        is LoginStatus.Premium -> if (isDowngraded) {
            PrincipalData(
                lineType.toOldLineType(),
                MemberStatus.PremiumDowngrade,
                admissionDate?.let { runCatching { AppRepository.defaultDateFormatter.parse(it) }.getOrNull() },
                payment?.toPrincipalDataPayment()
            )
        } else {
            PrincipalData(
                lineType.toOldLineType(),
                MemberStatus.Premium,
                admissionDate?.let { runCatching { AppRepository.defaultDateFormatter.parse(it) }.getOrNull() },
                payment?.toPrincipalDataPayment()
            )
        }
        is LoginStatus.NonMember -> PrincipalData(
            lineType.toOldLineType(),
            MemberStatus.NonMember,
            admissionDate?.let { runCatching { AppRepository.defaultDateFormatter.parse(it) }.getOrNull() },
            null
        )
    }
}
