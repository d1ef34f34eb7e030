/*
 * A sealed contract for notices that exposes id, title, priority, start and boldness.
 */
package com.lanretix.smartpass.core.model

sealed interface Notice {
    val noticeId: Int
    val priority: Int
    val publicStarted: String
    val isBold: Boolean
    val id: String
    val title: String
}
