/*
 * Drives the AI chat through AiChatViewModel, AiChatWorker and the AiChatActivity screen against a
 * server started once from the tabs folder. The view model is created inside a
 * LocationSettingActivity and first settles in the Error state. Each test then clears the chat,
 * enqueues a chat request and starts the queued work by hand. Waiting is done by polling the main
 * looper. The second test pauses the Choreographer, so its settings are saved when the test
 * instance is built and restored after each test.
 */
package com.lanretix.smartpass.ui.ai

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.worker.AiChatWorker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import java.time.Duration
import org.json.JSONObject
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class AiChatViewModelTest {

    /**
     * These are read when the test instance is built, before any test changes them, so closeScreen
     * can restore them.
     */
    private val paused = ShadowChoreographer.isPaused()
    private val frameDelay = ShadowChoreographer.getFrameDelay()

    /**
     * Polls up to 300 times. Each round moves the main looper clock on by 100 ms and then sleeps
     * 20 ms so that worker threads can progress. On a timeout it returns without failing and
     * leaves the next assertion to fail.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** Robolectric's job scheduler runs no jobs: the work queued is started as the OS would start it. */
    private fun runEnqueuedWork(context: android.content.Context) {
        val workManager = WorkManagerImpl.getInstance(context)
        // Only AiChatWorker work still in the ENQUEUED state is started; work that is running or
        // finished is left alone.
        workManager.getWorkInfosByTag("AiChatWorker").get().filter { it.state == WorkInfo.State.ENQUEUED }.forEach {
            // The start is posted to WorkManager's own task thread instead of being called from
            // the test thread.
            workManager.workTaskExecutor.executeOnTaskThread {
                // The token names the work by both id and generation, so the current generation of
                // a re-enqueued request is the one started.
                workManager.processor.startWork(StartStopToken(WorkGenerationalId(it.id.toString(), it.generation)))
            }
        }
    }

    /**
     * It is set only when a test opens the chat screen, so that closeScreen can take it down.
     */
    private var screen: ActivityController<AiChatActivity>? = null

    @After
    fun closeScreen() {
        // The screen is paused, stopped and destroyed in lifecycle order; a null screen skips all
        // three.
        screen?.pause()?.stop()?.destroy()
        // Restoring the saved Choreographer settings keeps a paused clock from carrying into other
        // tests.
        ShadowChoreographer.setPaused(paused)
        ShadowChoreographer.setFrameDelay(frameDelay)
    }

    /**
     * Sends a down and an up event at the node's centre through the window's decor view, so the
     * tap goes through real hit testing and the enabled check instead of a semantics action.
     */
    private fun touch(activity: Activity, node: SemanticsNode) {
        val center = node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one timestamp and carry no meta state, and each is recycled after
            // dispatch.
            val event = MotionEvent.obtain(time, time, action, center.x, center.y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        ComposeTree.idle()
    }

    /**
     * The cast throws ClassCastException if the state is not Main, for example while it is still
     * Error.
     */
    private fun logs(viewModel: AiChatViewModel) = (viewModel.uiState.value as AiChatUiState.Main).logs

    /**
     * Job 36: a failed start-up check shows the error (retry) state; in a new chat a sent message
     * shows, and the agent's answer from the server follows it with its cards and suggestions.
     */
    @Test
    fun messageAnsweredByAgent() {
        SignedIn.premium(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[AiChatViewModel::class.java]
        // The model settles in Error first, and only then is the chat driven by hand.
        await { viewModel.uiState.value == AiChatUiState.Error }
        assertEquals(AiChatUiState.Error, viewModel.uiState.value)

        // The worker is given this same manager, so its answers show up in the view model's logs.
        val manager = viewModel.manager
        manager.clearChat()
        manager.addChatItem(UserAiChatItem.Message("cafe please"))
        AiChatWorker.enqueueWork(viewModel.application, manager, AiChatWorker.Operation.PontaChat, "cafe please")
        // Thinking appears once the request is queued, before any work runs.
        await { PontaAiChatItem.Thinking in logs(viewModel) }
        runEnqueuedWork(viewModel.application)
        await { logs(viewModel).any { it is PontaAiChatItem.Message } }
        // cancelResponse is called once the answer's message is in, and the cards are then awaited
        // as a Shelf item.
        manager.cancelResponse()
        await { logs(viewModel).any { it is PontaAiChatItem.Shelf } }

        val request = server.requests.last { it.path == "/agent/chat" }
        assertEquals("cafe please", JSONObject(request.body.readUtf8()).getString("userQuery"))
        assertEquals("test-vtkt", request.getHeader("X-VTKT"))
        // Logs hold the newest item first, so reversing them gives the user message, the answer
        // text and then its cards.
        val shown = logs(viewModel).reversed()
        assertEquals(UserAiChatItem.Message("cafe please"), shown[0])
        assertEquals("2 benefits match \"cafe please\".", (shown[1] as PontaAiChatItem.Message).text.srcText)
        assertEquals(listOf("Coffee 50% off", "Cafe cake set"), (shown[2] as PontaAiChatItem.Shelf).items.map { it.text })
        // The suggestions under the input repeat the card titles.
        assertEquals(listOf("Coffee 50% off", "Cafe cake set"),
            (viewModel.uiState.value as AiChatUiState.Main).inputSuggest.map { it.text })

        // A chosen interest asks for recommendations of it; with nothing matching only the text comes back.
        viewModel.sendOption(PontaAiChatItem.SimpleOptionItem("gardening", 0, "1"))
        // Choosing an option queues a new request, which the Thinking item shows again.
        await { PontaAiChatItem.Thinking in logs(viewModel) }
        runEnqueuedWork(viewModel.application)
        await { logs(viewModel).count { it is PontaAiChatItem.Message } == 2 }
        // The option is sent to the recommendations endpoint as contextKeyword instead of to the
        // chat endpoint.
        val recommendation = server.requests.last { it.path == "/agent/recommendations" }
        assertEquals("gardening", JSONObject(recommendation.body.readUtf8()).getString("contextKeyword"))
        // first{} finds the newest message, which is the answer about gardening.
        assertEquals("No benefits match \"gardening\".",
            (logs(viewModel).first { it is PontaAiChatItem.Message } as PontaAiChatItem.Message).text.srcText)
        // The chosen option is also logged as a user message with its text.
        assertEquals(UserAiChatItem.Message("gardening"), logs(viewModel).first { it is UserAiChatItem.Message })
    }

    /**
     * Job 36 on the screen: with nothing typed the send button is disabled and a touch on it sends
     * nothing, while typed text is sent by the same touch; tapping a recommendation card logs the
     * tap and hands its link back to the caller (the "webview" result) as the screen closes.
     */
    @Test
    fun emptyInputSendsNothingAndCardOpensItsLink() {
        SignedIn.premium(ApplicationProvider.getApplicationContext())
        // The answer is brought in first (as above); the screen then opens on that chat.
        val host = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(host)[AiChatViewModel::class.java]
        await { viewModel.uiState.value == AiChatUiState.Error }
        viewModel.manager.clearChat()
        viewModel.manager.addChatItem(UserAiChatItem.Message("cafe"))
        AiChatWorker.enqueueWork(viewModel.application, viewModel.manager, AiChatWorker.Operation.PontaChat, "cafe")
        await { PontaAiChatItem.Thinking in logs(viewModel) }
        runEnqueuedWork(viewModel.application)
        await { logs(viewModel).any { it is PontaAiChatItem.Message } }
        viewModel.manager.cancelResponse()
        await { logs(viewModel).any { it is PontaAiChatItem.Shelf } }
        // The screen animates without end: frames come only as the clock moves (undone after the test).
        ShadowChoreographer.setPaused(true)
        // With the Choreographer paused, each 16 ms of clock time gives one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // setup() runs the screen up to resumed, and the controller is kept so closeScreen can
        // tear it down.
        val activity = Robolectric.buildActivity(AiChatActivity::class.java).setup().also { screen = it }.get()

        // The first node that accepts SetText is taken as the text field.
        fun input() = ComposeTree.nodes().first { SemanticsActions.SetText in it.config }
        // The send button is the first clickable node whose left edge is at or right of the
        // input's right edge and whose top is not above the input's top.
        fun sendButton() = ComposeTree.nodes().first { node -> SemanticsActions.OnClick in node.config &&
            node.boundsInWindow.left >= input().boundsInWindow.right && node.boundsInWindow.top >= input().boundsInWindow.top }
        // This counts AiChatWorker work in every state, so one new enqueue raises it by exactly
        // one.
        fun queued() = WorkManagerImpl.getInstance(activity).getWorkInfosByTag("AiChatWorker").get().size
        val shown = logs(viewModel)
        val queuedBefore = queued()
        // With an empty input the button is disabled, and the touch below must change neither the
        // logs nor the queue.
        assertTrue(SemanticsProperties.Disabled in sendButton().config)
        touch(activity, sendButton())
        assertEquals(shown, logs(viewModel))
        assertEquals(queuedBefore, queued())

        // Text is set through the field's semantics action, as typing would set it.
        input().config[SemanticsActions.SetText].action!!(AnnotatedString("cake"))
        touch(activity, sendButton())
        ComposeTree.waitUntil { UserAiChatItem.Message("cake") in logs(viewModel) }
        // The touch queued exactly one new request.
        assertEquals(queuedBefore + 1, queued())

        val analytics = FirebaseAnalytics.getInstance(activity)
        // Events logged before the card tap are skipped by their count.
        val before = analytics.loggedEvents().size
        ComposeTree.click("Coffee 50% off")
        // A card tap finishes the screen with RESULT_OK and puts the card's link in the webview
        // extra.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://benefit.example/b1", shadowOf(activity).resultIntent.getStringExtra("webview"))
        // The app sends its events from a background coroutine.
        ComposeTree.waitUntil { analytics.loggedEvents().drop(before).any { it.name == "tap" } }
        // single() checks that one tap event was logged; event_action joins the card id and the
        // title with an underscore.
        val tap = analytics.loggedEvents().drop(before).single { it.name == "tap" }.params!!
        assertEquals("b1_Coffee 50% off", tap.getString("event_action"))
        assertEquals("特典情報_1枠目_押下", tap.getString("event_label"))
    }

    companion object {
        lateinit var server: StandInServer

        /**
         * There is one server for the class, so requests from both tests collect in the same list,
         * and the tests read the last matching request.
         */
        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
