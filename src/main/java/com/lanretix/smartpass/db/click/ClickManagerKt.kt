/*
 * Lists every FrameId entry whose sortable flag is set, in declaration order, as a new ArrayList.
 */
@file:JvmName("ClickManagerKt")

package com.lanretix.smartpass.db.click

import androidx.annotation.VisibleForTesting
import com.lanretix.smartpass.core.model.FrameId

@VisibleForTesting()
fun FrameId.Companion.getSortableFrames() =
    FrameId.entries.filter { it.sortable }.toCollection(ArrayList())
