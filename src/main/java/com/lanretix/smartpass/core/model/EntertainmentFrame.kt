/*
 * Describes an entertainment frame and picks which of its contents a member sees now.
 * getVisibleContents filters by member status, then the frame's public period, then each content's
 * period, reading the clock once so all checks share one instant.
 */
package com.lanretix.smartpass.core.model

data class EntertainmentFrame(
    val viewRule: ViewRule,
    override val publicStart: String,
    override val publicEnd: String,
    val enabledMemberStatus: Set<MemberStatus>,
    val total: Int,
    val contents: List<ContentProperties>
) : HasPublicPeriod {
    enum class ViewRule(val value: String) {
        NEW("new"),
        RANDOM("random");

        companion object
    }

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
     * Contents visible to the given member status right now. With [ViewRule.RANDOM],
     * fixed-position contents come first and the rest are shuffled.
     */
    fun getVisibleContents(memberStatus: MemberStatus): List<ContentProperties> {
        if (contents.isEmpty()) return emptyList()
        // A status missing from enabledMemberStatus, or an empty set, hides the whole frame.
        if (!enabledMemberStatus.contains(memberStatus)) return emptyList()

        val now = System.currentTimeMillis()
        if (!isWithinPeriod(now)) return emptyList()

        val publicContents = contents.filter { it.isWithinPeriod(now) }
        if (publicContents.isEmpty()) return emptyList()

        return if (viewRule == ViewRule.RANDOM) {
            // Partition keeps each group's relative order: [A fixed, B, C fixed, D] gives fixed
            // [A, C] and random [B, D].
            val (fixedContents, randomContents) = publicContents.partition { it.isFixedPosition }
            if (randomContents.isEmpty()) {
                publicContents
            } else {
                // Fixed contents move to the front, so that example yields A, C, then B and D
                // shuffled anew on every call.
                fixedContents + randomContents.shuffled()
            }
        } else {
            publicContents
        }
    }
}
