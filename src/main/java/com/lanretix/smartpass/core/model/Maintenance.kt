package com.lanretix.smartpass.core.model

/**
 * メンテナンス
 *
 * @property text 表示テキスト。
 * @property textLink テキストリンク。
 */
sealed interface Maintenance {
    val text: String?
    val textLink: TextLink?

    /**
     * 不具合案件(緊急)
     */
    data class Principal(
        override val textLink: TextLink?
    ) : Maintenance {
        // Principal never has its own text, so this always returns null.
        override val text: String?
            get() = null
    }

    /**
     * メンテナンス
     *
     * @property publicStart 公開開始日時
     * @property publicEnd 表示終了時刻。
     */
    data class Manual(
        override val text: String,
        override val textLink: TextLink?,
        override val publicStart: String,
        override val publicEnd: String
    ) : Maintenance, HasPublicPeriod

    /**
     * テキストリンク。
     *
     * @property url リンク先URL
     * @property text テキスト
     */
    data class TextLink(
        val url: String,
        val text: String
    )

    /**
     * Stands for the case where no maintenance JSON was found. Text and link are always null.
     */
    data object JsonNotFound : Maintenance {
        override val text: String?
            get() = null
        override val textLink: TextLink?
            get() = null
    }
}
