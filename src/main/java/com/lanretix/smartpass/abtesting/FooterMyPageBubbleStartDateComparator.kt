/*
 * Orders FooterMyPageBubble items so the latest parsed start date comes first and bubbles without
 * a parsable start date go last.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.abtesting.FooterMyPageBubble

/**
 * テスト開始期間順にFooterMyPageBubbleを比較するコンパレーター
 */
class FooterMyPageBubbleStartDateComparator : Comparator<FooterMyPageBubble> {

    /**
     * テスト開始日の降順でソート（新しい日付を先頭へ）
     */
    override fun compare(o1: FooterMyPageBubble, o2: FooterMyPageBubble): Int {
        // 開始日が未設定の場合は最小値として扱う
        fun toTime(date: FooterMyPageBubble): Long =
            SmartPassApiResource.parse(date.startDate)?.time ?: Long.MIN_VALUE

        // Swapping the arguments gives descending order: start times 200 and 100 give
        // compareValues(100, 200) < 0, so the 200 bubble sorts first.
        return compareValues(toTime(o2), toTime(o1))
    }
}
