package com.lanretix.smartpass.ui.daily

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Screen state for editing daily contents: the available items, the chosen order, the index ids,
 * whether the choice differs from the start, and which dialog is open.
 */
@HiltViewModel
internal class EditDailyContentsViewModel @Inject constructor(
    application: Application,
    val appPrefs: AppPreferences,
    val dailyContentsManager: DailyContentsManager,
    val analyticsManager: AnalyticsManager
) : ViewModel() {
    val initialIds: ArrayList<DailyContentsId>
    val items = MutableStateFlow<List<EditDailyContentsItem>>(emptyList())
    val itemsFlow: StateFlow<List<EditDailyContentsItem>> = items.asStateFlow()
    val selectedIds = MutableStateFlow<List<DailyContentsId>>(emptyList())
    val selectedIdsFlow: StateFlow<List<DailyContentsId>> = selectedIds.asStateFlow()
    val indexIds = MutableStateFlow<List<DailyContentsId>>(emptyList())
    val indexIdsFlow: StateFlow<List<DailyContentsId>> = indexIds.asStateFlow()
    val changed = MutableStateFlow(false)
    val changedFlow: StateFlow<Boolean> = changed.asStateFlow()
    val dialogState = MutableStateFlow<DialogState>(DialogState.None)
    val dialogStateFlow: StateFlow<DialogState> = dialogState.asStateFlow()
    val descriptions: List<String>
    val fixedCards: List<Pair<DailyContentsId, FixedCardType>>
    val firebaseEvent: FirebaseAnalyticsEventComponent

    init {
        val contents = appPrefs.loadDailyContents()
        val readIds = appPrefs.loadReadDailyContentsIds()
        // Only enabled entries with a non-empty id become items; an item counts as unread when its
        // id is not among the read ids.
        items.value = contents.allItems.mapNotNull { info ->
            if (!info.enable()) return@mapNotNull null
            val id = info.id
            if (id.isNullOrEmpty()) return@mapNotNull null
            EditDailyContentsItem(
                DailyContentsId(id),
                !readIds.contains(id),
                info.title ?: "",
                info.description ?: "",
                info.lightIcon,
                info.darkIcon,
                false,
                info.isDisplayPeriod
            )
        }

        // The saved selection wins; otherwise the default order, limited to the available items
        val savedIds = appPrefs.loadSelectedDailyContentsIds()?.distinct()?.mapNotNullTo(ArrayList()) { value ->
            if (value.isEmpty()) null else DailyContentsId(value)
        }
        val defaultIds = contents.defaultIndex?.distinct()?.mapNotNull { value ->
            if (value.isEmpty()) null else DailyContentsId(value)
        }
        // The item filter applies only to the defaults; a saved list is kept as is. An empty saved
        // list is not null, so it still wins. Example: defaults [a, b, c] with items a and c give
        // [a, c].
        initialIds = savedIds ?: (defaultIds ?: emptyList()).filterTo(ArrayList()) { contentsId ->
            items.value.any { item -> item.contentsId == contentsId }
        }

        // Items that are not selected start out released
        items.value = items.value.map { item ->
            if (!initialIds.contains(item.contentsId)) item.copy(isRelease = true) else item
        }
        selectedIds.value = initialIds

        // Index groups are flattened in order, and repeats keep their first position. Empty ids
        // and ids with no item are dropped.
        indexIds.value = contents.index
            ?.flatMap { index -> index.ids ?: emptyList() }
            ?.distinct()
            ?.mapNotNull { value -> if (value.isEmpty()) null else DailyContentsId(value) }
            ?.filter { contentsId -> items.value.any { item -> item.contentsId == contentsId } }
            ?: emptyList()

        // Entries with null or blank text are left out.
        descriptions = contents.editDescriptions
            ?.mapNotNull { description -> description.text }
            ?.filterNot { text -> text.isBlank() }
            ?: emptyList()

        fixedCards = listOf(
            DailyContentsId("location_setting") to FixedCardType.LocationSetting,
            DailyContentsId("edit") to FixedCardType.Edit
        )

        // The filtered index is written back to preferences every time this ViewModel is created.
        appPrefs.saveDailyContentsIndexIds(indexIds.value.map { contentsId -> contentsId.value })
        firebaseEvent = AnalyticsComponent.getInstance(application).firebaseEvent
    }

    /**
     * Drops every occurrence of the id and marks the matching item released. An unknown id changes
     * nothing.
     */
    fun removeSelectedId(id: String) {
        selectedIds.value = selectedIds.value.filterNot { contentsId ->
            contentsId.value == id
        }
        items.value = items.value.map { item ->
            if (item.contentsId.value == id) item.copy(isRelease = true) else item
        }
        // The comparison depends on order. Example: initial [a, b], remove b gives [a], so changed
        // is true.
        changed.value = initialIds != selectedIds.value
    }

    companion object

    sealed interface DialogState {
        data object None : DialogState

        data object Cancel : DialogState

        data object SaveSuccess : DialogState
    }
}
