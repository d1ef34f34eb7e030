/*
 * Wraps a DataOazukariInfo record as an anshin contents item. Only the id and title are read from
 * the record, each with an empty-string fallback. The caller supplies the image, indicator,
 * priority, url and subtitle directly.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.home.daily.IndicatorInfo

/** データお預かりの情報項目。 */
internal class DataOazukariInfoItem(
    dataOazukariInfo: DailyContents.DataOazukariInfo,
    val imageUrl: ImageUrl?,
    val indicatorInfo: IndicatorInfo?,
    val priority: Int,
    val url: String?,
    val subtitle: String?,
) : AnshinContentsItem {
    override val id = dataOazukariInfo.id.orEmpty()

    override val title = dataOazukariInfo.title.orEmpty()
}
