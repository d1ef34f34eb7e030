/*
 * Represents the error variant of an anshin contents item, built from a DataOazukariInfo record
 * through fromInfo. Its id and title fall back to empty strings when the record lacks them.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl

/** データお預かりのエラー項目。 */
internal class DataOazukariErrorItem(
    override val id: String,
    override val title: String,
    val imageUrl: ImageUrl?,
    val url: String?,
    val flag: Int,
) : AnshinContentsItem {
    companion object {
        /**
         * All optional fields come from status1. imageUrl is set only when status1 has both a
         * light and a dark icon, and is null otherwise. flag is always 1 for items made here.
         */
        fun fromInfo(
            dataOazukariInfo: DailyContents.DataOazukariInfo,
        ): DataOazukariErrorItem = DataOazukariErrorItem(
            id = dataOazukariInfo.id.orEmpty(),
            title = dataOazukariInfo.title.orEmpty(),
            imageUrl = dataOazukariInfo.status1?.lightIcon?.let { light ->
                dataOazukariInfo.status1?.darkIcon?.let { dark ->
                    ImageUrl(
                        light = light,
                        dark = dark,
                    )
                }
            },
            url = dataOazukariInfo.status1?.url,
            flag = 1,
        )
    }
}
