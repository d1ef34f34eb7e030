/*
 * Pages the contents of one entertainment frame in steps of 20, up to 100 items. update asks the
 * manager for the page at the current offset, and the success callback keeps only the contents
 * visible for the current login's member status, appends what fits, then advances the offset or
 * marks the frame finished. An atomic flag blocks a second request while one is pending, and
 * onFinished runs after success and after failure.
 */
package com.lanretix.pass.launcher.http.entertainment

import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.memberStatus
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentFrame
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import java.util.concurrent.atomic.AtomicBoolean

class EntertainmentFrameData(
    val frame: EntertainmentCategories.Frame,
    initialList: List<EntertainmentFrame.ContentProperties>,
    isFinished: Boolean,
) {
    private val _contentsList: MutableList<EntertainmentFrame.ContentProperties> =
        initialList.toMutableList()

    /**
     * Returns a copy, so callers never see later appends.
     */
    val contentsList: List<EntertainmentFrame.ContentProperties>
        get() = _contentsList.toList()

    // -1 marks that no further pages are to be requested
    private var offset = if (isFinished) -1 else 20

    private val isRequesting = AtomicBoolean(false)

    val id: EntertainmentFrameId
        get() = frame.id

    val isEnable: Boolean
        get() = _contentsList.isNotEmpty()

    val isFinished: Boolean
        get() = offset == -1

    fun update(
        entertainmentManager: EntertainmentManager,
        onFinished: () -> Unit,
    ) {
        // A list that already holds 100 items also blocks requests, even when the offset is not
        // yet -1.
        if (isRequesting.get() || isFinished || _contentsList.size >= 100) return
        isRequesting.set(true)
        entertainmentManager.getEntertainmentFrame(
            entertainmentFrameId = id,
            offset = offset,
            limit = 20,
            onSucceeded = { frame -> onUpdateSucceeded(onFinished, frame) },
            onFailed = { onUpdateFailed(onFinished, it) },
        )
    }

    private fun onUpdateSucceeded(
        onFinished: () -> Unit,
        frame: EntertainmentFrame,
    ) {
        val visibleOnly = frame
            .getVisibleContents(memberStatus(AppRepository.workLoginData))
        // With 90 stored and 20 visible, the room is 10, so only the first 10 are appended.
        val availableSize = 100 - _contentsList.size
        val append = when {
            availableSize <= 0 -> emptyList()
            availableSize >= visibleOnly.size -> visibleOnly
            else -> visibleOnly.subList(0, availableSize)
        }
        _contentsList.addAll(append)
        // The page counts as short after member-status filtering, so fewer than 20 visible items
        // ends paging.
        if (visibleOnly.size < 20) {
            offset = -1
        } else if (_contentsList.size >= frame.total || _contentsList.size >= 100) {
            offset = -1
        } else {
            offset += 20
        }
        isRequesting.set(false)
        onFinished()
    }

    private fun onUpdateFailed(
        onFinished: () -> Unit,
        e: SmartpassApiException,
    ) {
        isRequesting.set(false)
        onFinished()
    }
}
