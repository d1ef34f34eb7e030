package com.lanretix.smartpass.core.model

/**
 * ヘルプ.
 *
 * @property [sections]  セクション
 */
data class Help(
    val sections: List<Section>
) {
    /**
     * セクション.
     *
     * @property [title]  表示文字列
     * @property [items]  項目
     */
    data class Section(
        val title: String,
        val items: List<Item>
    )

    /**
     * 項目.
     *
     * @property [title]  表示文字列
     * @property [url]  URL
     */
    data class Item(
        val title: String,
        val url: String
    )
}
