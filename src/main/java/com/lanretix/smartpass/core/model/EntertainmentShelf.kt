/*
 * Models one shelf of entertainment contents. A shelf has its own public period, the member
 * statuses allowed to see it, a total count and its content list. getVisibleContents first applies
 * the shelf-level gates, then filters each content by its own period, then orders the result by
 * the view rule. The shelf and its contents both implement HasPublicPeriod, and all are checked
 * against a single timestamp.
 */
package com.lanretix.smartpass.core.model

class EntertainmentShelf(
    val viewRule: ViewRule,
    override val publicStart: String,
    override val publicEnd: String,
    val enabledMemberStatus: Set<MemberStatus>,
    val total: Int,
    val contents: List<ContentProperties>
) : HasPublicPeriod {

    data class ContentProperties(
        val id: EntertainmentContentId,
        val title: String,
        val imageUrl: String,
        val url: String,
        override val publicStart: String,
        override val publicEnd: String,
        val isFixedPosition: Boolean
    ) : HasPublicPeriod

    /**
     * NEW keeps the incoming order of contents; RANDOM shuffles the non-fixed contents on every
     * call.
     */
    enum class ViewRule(val value: String) {
        NEW("new"),
        RANDOM("random");

        /**
         * An empty companion lets extension functions be declared on ViewRule.Companion.
         */
        companion object
    }

    // Contents currently in their public period; with RANDOM, fixed-position items stay first and the rest are shuffled.
    fun getVisibleContents(memberStatus: MemberStatus): List<ContentProperties> {
        // Returns empty when there are no contents, when the member status is not enabled for the
        // shelf, or when the current time falls outside the shelf's period.
        if (contents.isEmpty()) return emptyList()
        if (!enabledMemberStatus.contains(memberStatus)) return emptyList()
        // The time is read once, so the shelf and every content are judged at the same instant.
        val now = System.currentTimeMillis()
        if (!isWithinPeriod(now)) return emptyList()
        val onScreenFirst = contents
            .filter { it.isWithinPeriod(now) }
            .let {
                if (it.isNotEmpty() && viewRule == ViewRule.RANDOM) {
                    // partition keeps order within each half, so fixed items move to the front.
                    // For example, [A fixed, B, C fixed, D] becomes A, C, then B and D in random
                    // order.
                    val (fixed, list) = it.partition(ContentProperties::isFixedPosition)
                    // If every visible item is fixed, nothing is shuffled and the filtered list is
                    // returned unchanged.
                    if (list.isNotEmpty()) fixed + list.shuffled() else it
                } else {
                    it
                }
            }
        return onScreenFirst
    }

    /**
     * Compares all six fields. Contents are data classes, so content lists are compared element by
     * element, in order.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other as? EntertainmentShelf)?.let {
            if (viewRule != it.viewRule) return false
            if (publicStart != it.publicStart) return false
            if (publicEnd != it.publicEnd) return false
            if (enabledMemberStatus != it.enabledMemberStatus) return false
            if (total != it.total) return false
            if (contents != it.contents) return false

            return@let true
        } ?: false
    }

    override fun hashCode(): Int {
        var result = viewRule.hashCode()
        result = 31 * result + publicStart.hashCode()
        result = 31 * result + publicEnd.hashCode()
        result = 31 * result + enabledMemberStatus.hashCode()
        // total is already an Int, so it is mixed in directly without calling hashCode.
        result = 31 * result + total
        result = 31 * result + contents.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntertainmentShelf(" +
                "viewRule=$viewRule, " +
                "publicStart=$publicStart, " +
                "publicEnd=$publicEnd, " +
                "enabledMemberStatus=$enabledMemberStatus, " +
                "total=$total, " +
                "contents=$contents" +
                ")"
    }


}
