/*
 * Builds maintenance data from a principal text link and a list of manual notices. A disabled
 * manual section gives an empty list. Manual items missing text or either date are dropped. Any
 * text link with empty text or URL becomes null.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.MaintenanceResponse
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.MaintenanceData

/**
 * 接收到的 [MaintenanceResponse] 轉換為 [MaintenanceData]。
 */
internal object MaintenanceMapper : Function1<MaintenanceResponse, MaintenanceData> {

    /**
     * 從一個可能為空的 [MaintenanceResponse.TextLinkResponse] 到 [Maintenance.TextLink] 的轉換函式。
     *
     * 如果 [MaintenanceResponse.TextLinkResponse.text] / [MaintenanceResponse.TextLinkResponse.url] 中任一為空，則直接返回 null。
     *
     * @receiver [MaintenanceResponse.TextLinkResponse]。
     * @return [Maintenance.TextLink] 或 null。
     */
    private fun MaintenanceResponse.TextLinkResponse.toTextLink(): Maintenance.TextLink? {
        if (text.isEmpty() || url.isEmpty()) return null
        return Maintenance.TextLink(
            url = url,
            text = text.take(100), // 限制不超過 100 個字
        )
    }

    override fun invoke(response: MaintenanceResponse): MaintenanceData {
        val principal = Maintenance.Principal(
            textLink = response.principal.textLink?.toTextLink(),
        )
        // When the section is disabled, its items are ignored even if they are valid.
        val manuals = if (response.manual.enable.not()) {
            emptyList()
        } else {
            // Dates are only checked for being non-empty, not parsed. An item is still kept when
            // its text link converts to null.
            response.manual.items.mapNotNull { manualResponse ->
                // 舍棄錯誤的資料
                if (manualResponse.text.isNotEmpty() && manualResponse.startDate.isNotEmpty() && manualResponse.endDate.isNotEmpty()) {
                    Maintenance.Manual(
                        text = manualResponse.text,
                        textLink = manualResponse.textLink?.toTextLink(),
                        publicStart = manualResponse.startDate,
                        publicEnd = manualResponse.endDate,
                    )
                } else {
                    null
                }
            }
        }
        return MaintenanceData(principal, manuals)
    }
}
