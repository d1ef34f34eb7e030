/*
 * Holds entertainment settings for five categories: video, music, live, magazine and special. Each
 * category's Properties pairs a priority with a mutable list of shelves. Each Shelf has a title, a
 * public start and end, and the member statuses and generations it is enabled for. Equality,
 * hashing and toString are written by hand over the five fields.
 */
package com.lanretix.smartpass.core.model

class EntertainmentCategories(
    val video: Properties,
    val music: Properties,
    val live: Properties,
    val magazine: Properties,
    val special: Properties
) {

    data class Properties(
        val priority: Int,
        val shelfList: ArrayList<Shelf>
    )

    data class Shelf(
        val id: EntertainmentShelfId,
        val title: String,
        override val publicStart: String,
        override val publicEnd: String,
        val enabledMemberStatus: Set<MemberStatus>,
        val enabledGeneration: Set<Generation>
    ) : HasPublicPeriod

    /**
     * Equal only when all five Properties are equal. Properties and Shelf are data classes, so
     * this compares priorities and shelf lists element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other as? EntertainmentCategories)?.let {
            if (video != it.video) return false
            if (music != it.music) return false
            if (live != it.live) return false
            if (magazine != it.magazine) return false
            if (special != it.special) return false

            return@let true
        } ?: false
    }

    /**
     * Hashes the same five fields in the same order as equals, so equal instances get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = video.hashCode()
        result = 31 * result + music.hashCode()
        result = 31 * result + live.hashCode()
        result = 31 * result + magazine.hashCode()
        result = 31 * result + special.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntertainmentCategories(" +
                "video=$video, " +
                "music=$music, " +
                "live=$live, " +
                "magazine=$magazine, " +
                "special=$special" +
                ")"
    }


}
