/*
 * Describes a usage report in three sections: a bubble block, a list of gauges and a list of panel
 * groups, where each panel carries its function type, its contents and the member statuses allowed
 * to use it. Items refer to each other only through plain Int ids such as bubbleId, gaugeId and
 * panelGroupId, and nothing here checks that those ids resolve. Colors are stored as light/dark
 * pairs and resolved by ColorCode.select.
 */
package com.lanretix.smartpass.core.model

data class MyPageUsageReport(
    val bubble: Bubble,
    val gauges: List<Gauge>,
    val panelGroups: List<PanelGroup>,
) {
    /**
     * Holds bubble texts in contents and, for each member status, the patterns of bubble ids to
     * show; nothing here links a pattern's ids to the contents entries.
     */
    data class Bubble(
        val contents: ArrayList<Content>,
        val gaugeIds: List<Int>,
        val memberPatterns: ArrayList<MemberBubblePattern>,
    )

    data class MemberBubblePattern(
        val memberStatus: MemberStatus,
        val patterns: ArrayList<BubblePattern>,
    )

    /**
     * Values are 1, 2 and 9, which are not consecutive, so map through value rather than ordinal.
     */
    enum class MemberStatus(val value: Int) {
        PontaPassLight(1),
        PontaPass(2),
        NonMember(9),
        ;

        companion object {
            /**
             * Looks up the entry with first, so an unknown value such as 3 throws
             * NoSuchElementException instead of returning null; fromValue(9) gives NonMember.
             */
            fun fromValue(value: Int) = entries.first { it.value == value }
        }
    }

    data class BubblePattern(
        val patternId: Int,
        val bubbleIds: List<Int>,
    )

    data class Content(
        val bubbleId: Int,
        val text: String,
        val icon: Icon,
    ) {
        enum class Icon(val value: String) {
            Icon01("Ponta01"),
            Icon02("Ponta02"),
            Icon03("Ponta03"),
            Icon04("Ponta04"),
            Icon05("Ponta05"),
            Icon06("Ponta06"),
            Icon07("Ponta07"),
            ;

            companion object
        }
    }

    /**
     * Each color and icon comes in a normal and a disable variant. denominators is a
     * star-projected map, so callers must cast its keys and values.
     */
    data class Gauge(
        val gaugeId: Int,
        val panelGroupId: Int,
        val titleColor: ColorCode,
        val disableTitleColor: ColorCode,
        val denominators: java.util.LinkedHashMap<*, *>,
        val iconUrl: ImageUrl,
        val disableIconUrl: ImageUrl,
        val gaugeForeColor: ColorCode,
        val gaugeBackColor: ColorCode,
        val gaugeBackBoundsColor: ColorCode,
    )

    data class ColorCode(
        val light: String,
        val dark: String,
    ) {
        /**
         * Returns dark when isDark is true and light otherwise; for example, ColorCode("#FFF",
         * "#000").select(true) gives "#000".
         */
        fun select(
            isDark: Boolean,
        ) = if (isDark) {
            dark
        } else {
            light
        }
    }

    data class PanelGroup(
        val panelGroupId: Int,
        val panelGroupTitle: String,
        val panelGroupColor: ColorCode?,
        val panels: List<Panel>,
    )

    data class Panel(
        val panelId: Int,
        val fromVersion: String?,
        val toVersion: String?,
        val functionType: FunctionType,
        val iconUrl: ImageUrl,
        val panelContents: ArrayList<PanelContent>,
        val usableMemberStatus: ArrayList<MemberStatus>,
    ) {
        /**
         * functionId skips 8 and 9, so an id cannot be derived from ordinal; logLabel holds the
         * Japanese label text.
         */
        enum class FunctionType(
            val functionId: Int,
            val logLabel: String,
        ) {
            Coupon(
                functionId = 1,
                logLabel = "お気に入りクーポン",
            ),
            PontaPassBoost(
                functionId = 2,
                logLabel = "ポイント還元UP",
            ),
            DataBackup(
                functionId = 3,
                logLabel = "データお預かり",
            ),
            VirusBlock(
                functionId = 4,
                logLabel = "ウイルスブロック",
            ),
            RepairSupport(
                functionId = 5,
                logLabel = "修理代金サポート",
            ),
            Music(
                functionId = 6,
                logLabel = "音楽",
            ),
            Video(
                functionId = 7,
                logLabel = "映像",
            ),
            SpamMessageAndCallBlock(
                functionId = 10,
                logLabel = "迷惑SMS・電話ブロック",
            ),
            Weather(
                functionId = 11,
                logLabel = "天気",
            ),
            Navi(
                functionId = 12,
                logLabel = "NAVI",
            ),
            ;

            companion object
        }
    }

    data class PanelContent(
        val status: Status,
        val text: String?,
        val subText: String?,
        val buttonTitle: String?,
        val url: String?,
    ) {
        /**
         * value holds the lowercase string form, either "nouse" or "used".
         */
        enum class Status(val value: String) {
            NoUse("nouse"), // 未利用
            Used("used"), // 利用開始済み
            ;

            companion object
        }
    }
}
