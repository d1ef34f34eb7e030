package com.lanretix.smartpass.ui.daily

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.repository.DailyContentsRepository
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The daily card editor (smps-app://dailycard_editer) over the cards of the CDN's dailycard.json,
 * stored by the daily contents refresh as the splash runs it: adding, reordering and hiding are kept.
 */
@RunWith(RobolectricTestRunner::class)
class EditDailyContentsViewModelTest {

    private fun editor(): EditDailyContentsViewModel {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        return ViewModelProvider(activity)[EditDailyContentsViewModel::class.java]
    }

    /**
     * Wraps raw strings as DailyContentsId values so lists can be compared with the editor's
     * flows.
     */
    private fun ids(vararg id: String) = id.map { DailyContentsId(it) }

    @Test
    fun reorderedAndHiddenCardsAreKept() {
        // The home view model is built only to reach its A/B test manager and daily contents
        // repository. init() runs before refresh() inside runBlocking, and the refresh must report
        // Success for the editor to have cards.
        val home = ViewModelProvider(Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get())[TabOsusumeViewModel::class.java]
        runBlocking {
            home.changeHomeDailyCardInitialOrderAbTestManager.init()
            assertEquals(true, home.dailyContentsRepository.refresh() is com.lanretix.smartpass.api.ApiResult.Success)
        }
        // Runs any main-looper work posted by the refresh before the editor reads the store.
        shadowOf(Looper.getMainLooper()).idle()

        val first = editor()
        assertEquals(ids("coupon_card", "news_card"), first.selectedIdsFlow.value)
        assertEquals(ids("coupon_card", "news_card", "fortune_card"), first.indexIdsFlow.value)
        assertEquals(listOf("Drag a card to change its place."), first.getEditDescription())

        // Adds fortune_card. The drag then passes the whole new order, which includes the "edit"
        // entry between the cards, and news_card is released, which hides it.
        first.onEditableItemAddClick(DailyContentsId("fortune_card"))
        first.onDragAndDropItemMove(ids("fortune_card", "edit", "coupon_card", "news_card"))
        first.onEditableItemReleaseClick(DailyContentsId("news_card"))
        // Back before saving asks first.
        assertEquals(true, first.requestBack())
        // save() must end in the SaveSuccess dialog state; the second editor below then shows what
        // was stored.
        first.save()
        assertEquals(EditDailyContentsViewModel.DialogState.SaveSuccess, first.dialogStateFlow.value)

        // A second activity yields a new editor. It expects fortune_card then coupon_card as
        // selected, news_card marked released, and requestBack() to return false because nothing
        // is left unsaved.
        val reopened = editor()
        assertEquals(ids("fortune_card", "coupon_card"), reopened.selectedIdsFlow.value)
        assertEquals(true, reopened.itemsFlow.value.single { it.contentsId.value == "news_card" }.isRelease)
        assertEquals(false, reopened.requestBack())
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
