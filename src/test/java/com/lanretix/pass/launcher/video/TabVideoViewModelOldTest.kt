/*
 * Gets TabVideoViewModelOld from a created LocationSettingActivity, sets its launchArgs and calls
 * its fetch methods against a server started on the files under src/test/resources/standin/tabs.
 * Each fetch reports by replacing the single value in events, so the test waits for one event type
 * before making the next call. The series test must go in order. The detail answer changes
 * launchArgs to the series, the series answer gives the episode ids, and the batch query on those
 * ids fills videoDataList and currentData.
 */
package com.lanretix.pass.launcher.video

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.http.video.BatchQuery
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabVideoViewModelOldTest {

    /**
     * Polls 200 times at 30 ms, about six seconds, draining the main looper each time. It fails
     * with the last event seen, so a wrong event type shows in the message.
     */
    private fun <T> await(viewModel: TabVideoViewModelOld, type: Class<T>): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val event = viewModel.events.value
            if (type.isInstance(event)) return type.cast(event)
            Thread.sleep(30)
        }
        throw AssertionError("no ${type.simpleName}, last ${viewModel.events.value}")
    }

    private fun viewModel(): TabVideoViewModelOld {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        // ViewModelProvider keeps one instance per activity; each call builds its own activity, so
        // every test gets a fresh view model.
        return ViewModelProvider(activity)[TabVideoViewModelOld::class.java]
    }

    /**
     * Job 25: a video of a series opens as the series: its episodes come from the batch query and
     * the requested episode is the one the play button hands on.
     */
    @Test
    fun seriesEpisodesAndPlayData() {
        val viewModel = viewModel()
        viewModel.launchArgs = VideoManager.LaunchArgs(type = 3, videoId = 101)
        viewModel.getVideoDetail()
        await(viewModel, TabVideoViewModelOld.UiEvent.GetVideoDetail::class.java)
        // Launched as type 3 for video 101, the detail answer turns launchArgs into type 2 with
        // series 7; the calls that follow work on the series.
        assertEquals(2, viewModel.launchArgs!!.type)
        assertEquals(7, viewModel.launchArgs!!.seriesId)

        viewModel.getVideoSeries()
        val series = await(viewModel, TabVideoViewModelOld.UiEvent.GetVideoSeries::class.java)
        // The ids come straight from the series answer; the body checked below shows three ids,
        // 101 to 103, while two episodes come back.
        viewModel.batchQuery(series.response!!.episodeIds!!)
        await(viewModel, TabVideoViewModelOld.UiEvent.GetBatchQuery::class.java)

        assertEquals(listOf("Episode 1", "Episode 2"), viewModel.videoDataList.map { it.videoInfo.name })
        // The two episodes differ in canPlayVideo, and currentData stays on the launched video
        // 101.
        assertEquals(listOf(true, false), viewModel.videoDataList.map { it.videoInfo.canPlayVideo() })
        assertEquals(101, viewModel.currentData!!.videoInfo.id)
        assertEquals("{\"video_ids\":[101,102,103]}",
            server.requests.last { it.path == "/client/v1/batch/query" }.body.readUtf8())
    }

    /**
     * An unknown video gives the error event with no play data; no launch id gives code 2, also
     * when the batch query found none of its ids.
     */
    @Test
    fun missingVideo() {
        val viewModel = viewModel()
        viewModel.launchArgs = VideoManager.LaunchArgs(type = 1, videoId = 999)
        viewModel.getVideoDetail()
        val event = await(viewModel, TabVideoViewModelOld.UiEvent.GetVideoDetail::class.java)
        // The unknown id gives a detail event with no response and error code 1, and playData
        // stays unset.
        assertEquals(null, event.response)
        assertEquals(null, viewModel.playData)
        assertEquals(1, event.errorCode)

        // Only the type is set here, so there is no id for the related fetch to use.
        viewModel.launchArgs = VideoManager.LaunchArgs(type = 1)
        viewModel.getVideoRelated()
        assertEquals(TabVideoViewModelOld.UiEvent.GetVideoRelated(null, 2),
            await(viewModel, TabVideoViewModelOld.UiEvent.GetVideoRelated::class.java))

        // A batch query on the unknown id leaves an empty item list, and the related fetch that
        // follows still reports code 2.
        viewModel.batchQuery(listOf(999))
        await(viewModel, TabVideoViewModelOld.UiEvent.GetBatchQuery::class.java)
        assertEquals(emptyList<BatchQuery.Item>(), viewModel.batchQuery!!.items)
        viewModel.getVideoRelated()
        assertEquals(TabVideoViewModelOld.UiEvent.GetVideoRelated(null, 2),
            await(viewModel, TabVideoViewModelOld.UiEvent.GetVideoRelated::class.java))
    }

    /** A video that isn't free plays when its tags hold the smpre tag. */
    @Test
    fun smpreTaggedVideoPlays() {
        // Built without the server; only isFree and tags are given, and the constructor's defaults
        // fill the rest.
        assertTrue(VideoInfo(isFree = false, tags = listOf("smpre")).canPlayVideo())
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
