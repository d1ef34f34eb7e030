package com.lanretix.smartpass.db.click

import com.lanretix.smartpass.core.model.FrameId

interface ClickManager {
    /**
     * Pairs the FrameIds for the requested page with a Boolean.
     */
    suspend fun fetchFramePage(page: Int): Pair<List<FrameId>, Boolean>
    suspend fun reset()
    suspend fun runForFrame(
        frameId: FrameId,
    )
}
