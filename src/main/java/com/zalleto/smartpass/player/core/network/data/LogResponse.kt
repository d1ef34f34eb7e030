/*
 * Holds a Gson-parsed reply with a list of Detail entries and a list of Boolean results, compared
 * and hashed by value over both lists.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

 class LogResponse {
    @SerializedName("detail")
    private val detail: ArrayList<Detail> = ArrayList()
    @SerializedName("result")
    private val result: ArrayList<Boolean> = ArrayList()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogResponse) return false

        if (detail != other.detail) return false
        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = detail.hashCode()
        result1 = 31 * result1 + result.hashCode()
        return result1
    }

    override fun toString(): String {
        return "LogResponse(detail=$detail, result=$result)"
    }


}
