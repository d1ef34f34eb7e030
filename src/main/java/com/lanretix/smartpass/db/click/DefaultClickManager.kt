/*
 * Counts clicks per frame and turns the counts into a display order. runForFrame records a click,
 * and reset clears every count. getClickCounts reads all stored counts on the injected dispatcher,
 * ranks the sortable frames by them, and reports whether any frame reached a full page.
 */
package com.lanretix.smartpass.db.click

import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DefaultClickManager @Inject constructor(
    private val clickRepository: ClickRepository,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher,
) : ClickManager {
    override suspend fun reset() {
        clickRepository.deleteAll()
    }

    override suspend fun runForFrame(id: FrameId) {
        clickRepository.incrementClick(id.value)
    }

    override suspend fun getClickCounts(pageSize: Int): Pair<List<FrameId>, Boolean> = withContext(dispatcher) {
        val clickPairs = clickRepository.selectAll().map {
            // Integer division: with pageSize 10, 25 clicks give 2 and 9 clicks give 0, so rows
            // below one page and unknown frame ids are dropped.
            val sortedIndex = it.clickCount / pageSize
            val id = FrameId.getSortableFrames().firstOrNull { x -> x.value == it.frameId }
            if (sortedIndex != 0 && id != null) {
                id to sortedIndex
            } else {
                null
            }
        }.filterNotNull()
        val showDiversity = clickPairs.isNotEmpty()

        // Sum the per-entity counts for each frame
        val viewCountMap = clickPairs.groupingBy { it.first }.fold(0) { acc, pair ->
            acc + pair.second
        }.toMutableMap()
        // Make sure every sortable frame gets included
        FrameId.getSortableFrames().forEach {
            if (it !in viewCountMap.keys) {
                viewCountMap[it] = 0
            }
        }

        val max = viewCountMap.values.maxOrNull() ?: 0
        val sortedDiffs = viewCountMap.values.map { abs(it - max) }.sorted()
        // indexOf gives tied values the same rank: values 2, 1, 2 give diffs 0, 1, 0, which sort
        // to 0, 0, 1, so the ranks are 0, 2, 0.
        val indexMap = viewCountMap.map { (key, value) ->
            key to sortedDiffs.indexOf(abs(value - max))
        }.toMap()
        // Rank times 100 plus defaultIndex orders by rank first and breaks ties by defaultIndex,
        // as long as defaultIndex stays below 100.
        indexMap.map { (key, index) ->
            key to (index * 100 + key.defaultIndex)
        }.sortedBy { (_, sort) ->
            sort
        }.map {
            it.first
        } to showDiversity
    }
}
