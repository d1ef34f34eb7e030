/*
 * Line types stored through Gson, each written as the digit string in its SerializedName.
 */
package com.lanretix.pass.launcher.x.app.principal

import com.google.gson.annotations.SerializedName

enum class LineType {
    @SerializedName("0")
    Au,

    @SerializedName("1")
    Uq,

    @SerializedName("2")
    Open,

    @SerializedName("3")
    NotLoggedIn,

    @SerializedName("4")
    Boot,
}
