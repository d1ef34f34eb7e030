package com.lanretix.smartpass.ui.daily

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Screen state for editing the daily cards (smps-app://dailycard_editer): the available cards,
 * the chosen cards in their order, the cards that can be added, whether the choice differs from
 * the saved one, and which dialog is open.
 *
 * The chosen order is kept in preferences as AppPreferences.recentItems, which the home reads when
 * it builds its daily frame; the ids the user has seen go to saveSearchWords, which decides the
 * home's NEW card.
 */
@HiltViewModel
internal class EditDailyContentsViewModel @Inject constructor(
    val application: Application,
    val appPrefs: AppPreferences,
    val dailyContentsManager: DailyContentsManager,
    val analyticsManager: AnalyticsManager
) : ViewModel() {
    /** The selection the screen started with (or last saved). */
    var initialIds: List<DailyContentsId> = emptyList()
        private set
    val items = MutableStateFlow<List<EditDailyContentsItem>>(emptyList())
    val itemsFlow: StateFlow<List<EditDailyContentsItem>> = items.asStateFlow()
    /** The chosen cards, in the order the home shows them. */
    val selectedIds = MutableStateFlow<List<DailyContentsId>>(emptyList())
    val selectedIdsFlow: StateFlow<List<DailyContentsId>> = selectedIds.asStateFlow()
    /** Same flow as selectedIdsFlow; the chosen cards in their order. */
    val dailyContents: StateFlow<List<DailyContentsId>> get() = selectedIdsFlow
    /** Every card that can be chosen, in the server's index order. */
    val indexIds = MutableStateFlow<List<DailyContentsId>>(emptyList())
    val indexIdsFlow: StateFlow<List<DailyContentsId>> = indexIds.asStateFlow()
    val changed = MutableStateFlow(false)
    val changedFlow: StateFlow<Boolean> = changed.asStateFlow()
    val dialogState = MutableStateFlow<DialogState>(DialogState.None)
    val dialogStateFlow: StateFlow<DialogState> = dialogState.asStateFlow()
    var descriptions: List<String> = emptyList()
        private set
    /** Cards that always follow the chosen ones and cannot be moved or removed. */
    val fixedCards: List<Pair<DailyContentsId, FixedCardType>> = listOf(
        DailyContentsId("location_setting") to FixedCardType.LocationSetting,
        DailyContentsId("edit") to FixedCardType.Edit
    )
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    init {
        loadData()
        // The home drops its NEW card once this screen has been shown.
        dailyContentsManager.eventFlow.value = DailyContentsManager.Event.EditScreenShown
    }

    /**
     * Reads the cards and the saved selection again. Unsaved edits are kept: only an unchanged
     * screen takes the stored selection.
     */
    fun reloadData() {
        if (!changed.value) loadData()
    }

    private fun loadData() {
        val contents: DailyContents = appPrefs.dailyContents
        val readIds = appPrefs.recentSearches
        // Only enabled cards with a non-empty id become items; a card is new when the user has not
        // seen its id on this screen yet.
        val allItems = contents.getAllItems().mapNotNull { info ->
            if (!info.enable()) return@mapNotNull null
            val id = info.id
            if (id.isNullOrEmpty()) return@mapNotNull null
            EditDailyContentsItem(
                contentsId = DailyContentsId(id),
                isNew = !readIds.contains(id),
                title = info.title.orEmpty(),
                description = info.description.orEmpty(),
                lightIcon = info.lightIcon,
                darkIcon = info.darkIcon,
                isRelease = false,
                isDisplayPeriod = info.isDisplayPeriod()
            )
        }.distinctBy { it.contentsId }
        val knownIds = allItems.map { it.contentsId }.toSet()

        // The saved selection wins; otherwise the default order. Both keep only known cards.
        val savedIds = appPrefs.getSearchHistory()
        val sourceIds = savedIds ?: contents.defaultIndex.orEmpty()
        initialIds = sourceIds.distinct()
            .filter { it.isNotEmpty() }
            .map { DailyContentsId(it) }
            .filter { it in knownIds }

        // Cards that are not chosen start out released.
        items.value = allItems.map { item -> item.copy(isRelease = item.contentsId !in initialIds) }
        selectedIds.value = initialIds

        // Index groups are flattened in order, and repeats keep their first position. Ids with no
        // card are dropped.
        indexIds.value = contents.index
            ?.flatMap { index -> index.ids.orEmpty() }
            ?.distinct()
            ?.filter { it.isNotEmpty() }
            ?.map { DailyContentsId(it) }
            ?.filter { it in knownIds }
            ?: allItems.map { it.contentsId }

        // Entries with null or blank text are left out.
        descriptions = contents.editDescriptions
            ?.mapNotNull { description -> description.text }
            ?.filterNot { text -> text.isBlank() }
            .orEmpty()

        // Every card listed here has now been seen, so the home's NEW card goes away.
        appPrefs.saveSearchWords(indexIds.value.map { contentsId -> contentsId.value })
        changed.value = false
    }

    fun getEditDescription(): List<String> = descriptions

    /** The X mark of a chosen card: the card leaves the selection. */
    fun onDragAndDropItemReleaseClick(id: DailyContentsId) = removeSelectedId(id)

    /** A drag ended: the chosen cards take the order given (fixed cards are ignored). */
    fun onDragAndDropItemMove(ids: List<DailyContentsId>) {
        val fixedIds = fixedCards.map { it.first }
        val ordered = ids.filter { it !in fixedIds && it in selectedIds.value }
        // Ids the drag did not report keep their place at the end.
        selectedIds.value = ordered + selectedIds.value.filter { it !in ordered }
        updateChanged()
    }

    /** The plus mark of a card in the list: the card is added at the end of the selection. */
    fun onEditableItemAddClick(id: DailyContentsId) {
        if (id in selectedIds.value) return
        selectedIds.value = selectedIds.value + id
        items.value = items.value.map { item ->
            if (item.contentsId == id) item.copy(isRelease = false) else item
        }
        updateChanged()
    }

    /** The check mark of a card in the list: the card leaves the selection. */
    fun onEditableItemReleaseClick(id: DailyContentsId) = removeSelectedId(id)

    /**
     * Drops every occurrence of the id and marks the matching item released. An unknown id changes
     * nothing.
     */
    fun removeSelectedId(id: DailyContentsId) {
        selectedIds.value = selectedIds.value.filterNot { it == id }
        items.value = items.value.map { item ->
            if (item.contentsId == id) item.copy(isRelease = true) else item
        }
        updateChanged()
    }

    /**
     * Stores the selection in its order for the home, reports it, and shows the saved dialog.
     */
    fun save() {
        val ids = selectedIds.value.map { it.value }
        appPrefs.recentItems = ArrayList(ids)
        firebaseEvent.daily.onDailySaveButtonTap(
            "デイリーカード編集_保存",
            "保存",
            ids.joinToString(",")
        )
        initialIds = selectedIds.value
        changed.value = false
        dialogState.value = DialogState.SaveSuccess
    }

    /** Back with unsaved edits asks first. Returns true when the dialog was opened. */
    fun requestBack(): Boolean {
        if (!changed.value) return false
        dialogState.value = DialogState.Cancel
        return true
    }

    fun dismissDialog() {
        dialogState.value = DialogState.None
    }

    // The comparison depends on order: initial [a, b] and now [b, a] counts as changed.
    private fun updateChanged() {
        changed.value = initialIds != selectedIds.value
    }

    sealed interface DialogState {
        data object None : DialogState

        data object Cancel : DialogState

        data object SaveSuccess : DialogState
    }
}
