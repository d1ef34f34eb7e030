/*
 * Maps a guid, description, link and publish date onto Notice, and construction fails through
 * require when any of the last three is empty.
 */
package com.lanretix.smartpass.core.model

data class KddiNotice(val guid: String, val description: String,
                      val link: String, val pubDate: String) : Notice {

    init {
        require(description.isNotEmpty())
        require(link.isNotEmpty())
        require(pubDate.isNotEmpty())
    }

    /**
     * Every instance reports the same noticeId and priority, so only id, taken from guid, tells
     * instances apart.
     */
    override val noticeId: Int
        get() = 9999

    override val id: String
        get() = guid
    override val title: String
        get() = description
    override val publicStarted: String
        get() = pubDate
    override val priority: Int
        get() = 30
    override val isBold: Boolean
        get() = false
}
