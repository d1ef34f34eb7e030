/*
 * Holds the Gson-serialized principal record: line type, member status, an optional admission date
 * and optional payment details. The companion supplies fixed NotLoggedIn and Boot records.
 * Equality is narrowed to two fields, so records that differ only in date or payment compare
 * equal.
 */
package com.lanretix.pass.launcher.x.app.principal

import com.google.gson.annotations.SerializedName
import com.lanretix.smartpass.core.model.Principal
import java.util.Date

data class PrincipalData(
    @SerializedName("lineType")
    val lineType: LineType = LineType.NotLoggedIn,
    @SerializedName("memberStatus")
    val memberStatus: MemberStatus = MemberStatus.NotLoggedIn,
    @SerializedName("admissionDate")
    val admissionDate: Date?,
    @SerializedName("payment")
    val payment: Payment?,
) {
    /**
     * Payment details with all three fields nullable, copied field by field to and from
     * Principal.Payment.
     */
    data class Payment(
        @SerializedName("hasMethod")
        val hasMethod: Boolean?,
        @SerializedName("started")
        val started: Date?,
        @SerializedName("method")
        val method: Principal.Method?
    )

    companion object {
        val NotLoggedIn = PrincipalData(
            lineType = LineType.NotLoggedIn,
            memberStatus = MemberStatus.NotLoggedIn,
            admissionDate = null,
            payment = null
        )

        val Boot = PrincipalData(
            lineType = LineType.Boot,
            memberStatus = MemberStatus.Boot,
            admissionDate = null,
            payment = null
        )
    }

    // Only lineType and memberStatus take part in equality.
    override fun equals(other: Any?): Boolean =
        when (other) {
            is PrincipalData ->
                lineType == other.lineType &&
                        memberStatus == other.memberStatus
            else ->
                false
        }

    /**
     * Hashes the same two fields that equals compares, so two Premium/Au records with different
     * dates get the same hash.
     */
    override fun hashCode(): Int =
        lineType.hashCode() * 31 + memberStatus.hashCode()
}
