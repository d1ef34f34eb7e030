/*
 * A concrete Notice that carries display, link, schedule and line-type fields, and derives its id
 * and bold state from them.
 */
package com.lanretix.smartpass.core.model

data class NormalNotice(
    override val noticeId: Int,
    override val title: String,
    val description: String,
    val link: String,
    val border: String,
    val status: String,
    val topStatus: Boolean,
    override val priority: Int,
    val topStarted: String?,
    val topEnded: String?,
    override val publicStarted: String,
    val publicEnded: String,
    val noticesLineType: List<LineType>,
    val isAndroid: Boolean
) : Notice {
    override val id: String get() = noticeId.toString()
    /**
     * Bold only when border equals "bold" exactly; any other value gives false.
     */
    override val isBold: Boolean get() = border == "bold"
}
