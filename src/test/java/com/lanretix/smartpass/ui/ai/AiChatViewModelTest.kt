package com.lanretix.smartpass.ui.ai

import android.os.Looper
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
import com.lanretix.testing.SignedIn
import java.time.Duration
import org.json.JSONObject
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiChatViewModelTest {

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
        workManager.getWorkInfosByTag("AiChatWorker").get().filter { it.state == WorkInfo.State.ENQUEUED }.forEach {
            workManager.workTaskExecutor.executeOnTaskThread {
                workManager.processor.startWork(StartStopToken(WorkGenerationalId(it.id.toString(), it.generation)))
            }
        }
    }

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
        await { viewModel.uiState.value == AiChatUiState.Error }
        assertEquals(AiChatUiState.Error, viewModel.uiState.value)

        val manager = viewModel.manager
        manager.clearChat()
        manager.addChatItem(UserAiChatItem.Message("cafe please"))
        AiChatWorker.enqueueWork(viewModel.application, manager, AiChatWorker.Operation.PontaChat, "cafe please")
        await { PontaAiChatItem.Thinking in logs(viewModel) }
        runEnqueuedWork(viewModel.application)
        await { logs(viewModel).any { it is PontaAiChatItem.Message } }
        manager.cancelResponse()
        await { logs(viewModel).any { it is PontaAiChatItem.Shelf } }

        val request = server.requests.last { it.path == "/agent/chat" }
        assertEquals("cafe please", JSONObject(request.body.readUtf8()).getString("userQuery"))
        assertEquals("test-vtkt", request.getHeader("X-VTKT"))
        val shown = logs(viewModel).reversed()
        assertEquals(UserAiChatItem.Message("cafe please"), shown[0])
        assertEquals("2 benefits match \"cafe please\".", (shown[1] as PontaAiChatItem.Message).text.srcText)
        assertEquals(listOf("Coffee 50% off", "Cafe cake set"), (shown[2] as PontaAiChatItem.Shelf).items.map { it.text })
        assertEquals(listOf("Coffee 50% off", "Cafe cake set"),
            (viewModel.uiState.value as AiChatUiState.Main).inputSuggest.map { it.text })

        // A chosen interest asks for recommendations of it; with nothing matching only the text comes back.
        viewModel.sendOption(PontaAiChatItem.SimpleOptionItem("gardening", 0, "1"))
        await { PontaAiChatItem.Thinking in logs(viewModel) }
        runEnqueuedWork(viewModel.application)
        await { logs(viewModel).count { it is PontaAiChatItem.Message } == 2 }
        val recommendation = server.requests.last { it.path == "/agent/recommendations" }
        assertEquals("gardening", JSONObject(recommendation.body.readUtf8()).getString("contextKeyword"))
        assertEquals("No benefits match \"gardening\".",
            (logs(viewModel).first { it is PontaAiChatItem.Message } as PontaAiChatItem.Message).text.srcText)
        assertEquals(UserAiChatItem.Message("gardening"), logs(viewModel).first { it is UserAiChatItem.Message })
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
