package com.lanretix.smartpass.db.click

import com.lanretix.smartpass.core.model.FrameId

interface ClickManager {
    /**
     * The sortable frames ranked by clicks, paired with whether any frame reached pageSize clicks.
     */
    suspend fun getClickCounts(pageSize: Int): Pair<List<FrameId>, Boolean>
    suspend fun reset()
    suspend fun runForFrame(
        id: FrameId,
    )
}
