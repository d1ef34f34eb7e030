/*
 * Feeds pushes into the push history manager that PushHistoryViewModel exposes, then reads them
 * back from the view model's history flow. A collector launched on GlobalScope keeps the flow
 * collected while thirteen pushes are added and some are later marked read. The collector is
 * cancelled at the end.
 */
package com.lanretix.smartpass.ui.push

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushHistoryViewModelTest {

    /**
     * Job 30: received pushes show newest first, ten at most, a repeated id moves to the front,
     * a web-view link shows its inner URL; the badge lasts until the history is seen.
     */
    @Test
    fun storedPushesInOrder() {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[PushHistoryViewModel::class.java]
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so collection
        // has begun before any item is added.
        val job = GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { viewModel.pushHistoryFlow.collect {} }
        val manager = viewModel.pushHistoryManager

        // Eleven pushes with ascending times; only ten are shown afterwards, and id1, the oldest,
        // is the one left out.
        for (i in 1..11) manager.addItem("id$i", "message $i", "https://push.example/$i", i * 1000L, PushType.POP_INFO)
        manager.addItem("id5", "message 5 again", "smps-app://webview?url=https%3A%2F%2Fweb.example%2Fa&tab=1", 20_000L, PushType.WEATHER)
        manager.addItem(null, "no id", "https://push.example/x", 30_000L, PushType.REPRO)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = viewModel.pushHistoryFlow.value
        // id5's second arrival, at time 20 000, puts it first and drops its earlier place. The ten
        // shown are therefore id5, then id11 down to id6, then id4 to id2.
        assertEquals(listOf("id5", "id11", "id10", "id9", "id8", "id7", "id6", "id4", "id3", "id2"), shown.map { it.id })
        assertEquals("https://web.example/a", shown[0].url)
        assertEquals(PushType.WEATHER, shown[0].type)

        manager.markAsRead("id11", PushType.WEATHER)
        // Only id11 with its stored type, POP_INFO, counts. The first call, with WEATHER, leaves
        // it unread, so the first three items read false, true, false.
        manager.markAsRead("id11", PushType.POP_INFO)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true, false), viewModel.pushHistoryFlow.value.take(3).map { it.isAlreadyRead })
        assertEquals(true, manager.hasBadge())
        manager.markAllAsRead()
        assertEquals(false, manager.hasBadge())
        job.cancel()
    }
}
