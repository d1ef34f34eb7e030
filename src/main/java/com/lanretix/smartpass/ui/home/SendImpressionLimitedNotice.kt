/*
 * Calls fetchRyuuzinDetail for each of the notice's impression URLs in sequence and ignores the
 * results.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.LimitedNotice

internal suspend fun sendImpressionLimitedNotice(notice: LimitedNotice, model: TabOsusumeViewModel) {
    notice.ryuuzinImpUrls.forEach { imp ->
        model.ryuuzinRepository.fetchRyuuzinDetail(imp)
    }
}
