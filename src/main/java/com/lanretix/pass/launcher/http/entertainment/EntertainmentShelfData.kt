/*
 * Keeps the contents loaded so far for one entertainment shelf and fetches more from
 * EntertainmentManager in pages of 20, capped at MAX_SIZE items. offset holds the start of the
 * next page and becomes FINISHED once a page comes back short, the shelf total is reached or the
 * cap is hit. isRequesting blocks a second update while one is in flight, and both callbacks clear
 * it and call onFinished.
 */
package com.lanretix.pass.launcher.http.entertainment

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentShelf
import java.util.concurrent.atomic.AtomicBoolean

private const val MAX_SIZE = 100 // 1棚あたりの最大コンテンツ数
private const val FINISHED = -1

class EntertainmentShelfData(
    val shelf: EntertainmentCategories.Shelf,
    initialList: List<EntertainmentShelf.ContentProperties>,
    isFinished: Boolean
) {

    /**
     * Unless isFinished is set, the first update asks for items starting at offset 20.
     */
    private var offset = if (isFinished) FINISHED else 20

    private val _contentsList:
            MutableList<EntertainmentShelf.ContentProperties> =
        initialList.toMutableList()

    private val isRequesting = AtomicBoolean(false)

    val id get() = shelf.id

    fun update(entertainmentManager: EntertainmentManager, onFinished: () -> Unit) {
        // When this guard fails, nothing is requested and onFinished is not called.
        if (!isRequesting.get() && offset != FINISHED && _contentsList.size < MAX_SIZE) {
            isRequesting.set(true)

            entertainmentManager.getEntertainmentShelf(
                shelfId = shelf.id.value,
                offset = offset,
                limit = 20,
                onSuccess = { shelfDetail ->
                    val contents = shelfDetail.getVisibleContents(
                        AppRepository.workLoginData.toMemberStatus()
                    )

                    // Take only as many contents as still fit under MAX_SIZE
                    val sizeLeft = MAX_SIZE - _contentsList.size
                    val list = when {
                        // Example: with 90 items held and 20 visible contents returned, sizeLeft
                        // is 10, so only the first 10 are added.
                        sizeLeft <= 0 -> emptyList()
                        sizeLeft >= contents.size -> contents
                        else -> contents.subList(0, sizeLeft)
                    }
                    _contentsList.addAll(list)

                    offset = when {
                        // contents.size is the count after visibility filtering. In the example
                        // above the list reaches 100, so offset becomes FINISHED.
                        contents.size >= 20
                                && _contentsList.size < shelfDetail.total
                                && _contentsList.size < MAX_SIZE -> {
                            offset + 20
                        }
                        else -> FINISHED
                    }

                    isRequesting.set(false)

                    onFinished.invoke()
                },
                onError = {
                    isRequesting.set(false)
                    onFinished.invoke()
                }
            )
        }
    }

    fun getContentsList(): List<EntertainmentShelf.ContentProperties> {
        // Returns a copy, so later appends from update do not change a list that callers already
        // hold.
        return _contentsList.toList()
    }

    val isEnable: Boolean
        get() = _contentsList.isNotEmpty()

    val isFinished: Boolean
        get() = offset == FINISHED
}
