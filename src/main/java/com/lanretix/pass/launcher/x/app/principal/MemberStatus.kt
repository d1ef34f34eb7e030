/*
 * Deprecated member states, each serialized by Gson as its SerializedName digit; Premium and
 * PremiumDowngrade are separate values.
 */
package com.lanretix.pass.launcher.x.app.principal

import com.google.gson.annotations.SerializedName

@Deprecated("ローカル保存用")
enum class MemberStatus {
    @SerializedName("0")
    SmartPass,

    @SerializedName("1")
    Premium,

    @SerializedName("2")
    PremiumDowngrade,

    @SerializedName("3")
    NonMember,

    @SerializedName("4")
    JudgeFailed,

    @SerializedName("5")
    NotLoggedIn,

    @SerializedName("6")
    Boot
}
