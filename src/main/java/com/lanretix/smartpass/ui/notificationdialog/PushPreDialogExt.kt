package com.lanretix.smartpass.ui.notificationdialog

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.PushPreDialog

/**
 * Picks the enabled, currently public entry with the latest start. Entries without a start sort last, ties keep list
 * order, and an empty or all-disabled list gives null.
 */
fun List<PushPreDialog>.findForPushPreDialog(): PushPreDialog? {
    val now = System.currentTimeMillis()
    return asSequence()
        .filter { it.enabled }
        .map { pushPreDialog ->
            // A missing or unparsable start counts as open-ended in the past, a missing end as open-ended in the future
            val publicStarted = if (pushPreDialog.publicStarted.isNotEmpty()) {
                SmartPassApiResource.parse(
                    pushPreDialog.publicStarted
                )
            } else {
                null
            }?.time ?: Long.MIN_VALUE
            val publicEnded = if (pushPreDialog.publicEnded.isNotEmpty()) {
                SmartPassApiResource.parse(
                    pushPreDialog.publicEnded
                )
            } else {
                null
            }?.time ?: Long.MAX_VALUE
            Triple(publicStarted, publicEnded, pushPreDialog)
        }
        .filter { it.first <= now && now <= it.second }
        .sortedByDescending { it.first }
        .firstOrNull()
        ?.third
}
