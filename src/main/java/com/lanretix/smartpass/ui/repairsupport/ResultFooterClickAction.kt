package com.lanretix.smartpass.ui.repairsupport

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * 結果フッター項目のクリックを ClickThrottle 経由で処理するクラス。
 */
internal class ResultFooterClickAction(
    private val item: ResultBodyFooterItem,
    private val kind: Int,
) : Function0<Unit> {

    /**
     * Kind 0 hands a kind 1 copy to ClickThrottle, and only kind 1 calls item.onclickItem.
     */
    override fun invoke() {
        when (kind) {
            KIND_OUTER -> {
                ClickThrottle.throttleClick(ResultFooterClickAction(item, KIND_INNER))
            }

            else -> {
                item.onclickItem()
            }
        }
    }

    companion object {
        private const val KIND_OUTER = 0
        private const val KIND_INNER = 1
    }
}
