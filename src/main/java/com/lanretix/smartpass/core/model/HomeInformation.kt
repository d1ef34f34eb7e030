/*
 * Holds an enable flag and a list of dated entries, each tagged with a Type.
 */
package com.lanretix.smartpass.core.model

import java.util.ArrayList

data class HomeInformation(
    val enable: Boolean,
    val informationList: ArrayList<Information>,
    ) {

    enum class Type(val value: Int, val logCategoryPrefix: String, val logItemLabel: String, val logItemAction: String) {
        RepairInsuranceEntry(1, "修理代金サポート", "修理代金エントリー", "エントリー画面_遷移")
    }

    /**
     * imageUrl and endDate may be null; startDate never is.
     */
    data class Information(
        val text: String,
        val type: Type,
        val imageUrl: ImageUrl?,
        val startDate: String,
        val endDate: String?
    )
}
