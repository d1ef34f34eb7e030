/*
 * Loads the category tree for one category type, maps it into list entries for the search screen,
 * and turns taps into category URLs while logging analytics. The category type is supplied at
 * creation through an assisted factory, which activity code reaches through a Hilt entry point.
 * Creating the view model starts a load, and uiState changes once the repository call returns.
 * Each click handler logs first, then passes the built URL to the caller's callback.
 */
package com.lanretix.smartpass.ui.search

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesCategoryId
import com.lanretix.smartpass.repository.SearchRepository
import com.lanretix.smartpass.ui.ext.toDisplayText
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SearchViewModel @AssistedInject constructor(
    application: Application,
    private val searchRepository: SearchRepository,
    @Assisted val categoryType: CategoryType,
) : ViewModel() {

    /**
     * Resolved once per view model; every tap handler below sends its event through this.
     */
    val analyticsEvent = AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Moves from Initial to Loading, then to Success or Error, and the screen observes it.
     */
    val uiState = MutableStateFlow<UiState>(UiState.Initial)

    init {
        // Fetching starts as soon as the factory creates the view model, without a call from the
        // screen.
        load()
    }

    /**
     * For example, Video with id value 12 gives the base host followed by
     * /movieall?category_id=12, while None ignores the id and yields the root path.
     */
    fun buildCategoryUrl(id: HelmesCategoryId): String {
        return buildString {
            append("https://search.example")
            when (categoryType) {
                CategoryType.Video -> append("/movieall?category_id=${id.value}")
                CategoryType.Music -> append("/music?category_id=${id.value}")
                CategoryType.None -> append("/")
            }
        }
    }

    fun load() {
        // A second call is dropped while a request is running; calling after Success or Error
        // fetches again.
        if (uiState.value is UiState.Loading) {
            return
        }

        uiState.value = UiState.Loading
        viewModelScope.launch {
            // A failure keeps the repository's exception in the Error state for the screen to
            // show.
            uiState.value = when (val result = searchRepository.fetchCategorySearch(categoryType)) {
                is ApiResult.Error -> UiState.Error(result.exception)
                is ApiResult.Success -> {
                    val categories = result.data.map {
                        // A parent with zero or one child becomes a plain entry, so a lone child
                        // gets no row of its own.
                        if (it.children.size < 2) {
                            SingleParentCategory(
                                id = it.id,
                                name = it.name
                            )
                        } else {
                            val children = mutableListOf<ChildCategory>()
                            // The first entry stands for the whole parent category
                            children.add(
                                ChildCategory(
                                    id = it.id,
                                    name = it.name + "すべて"
                                )
                            )
                            // The real children follow in repository order, so a parent with 3
                            // children yields 4 child rows.
                            children.addAll(
                                it.children.map { child ->
                                    ChildCategory(
                                        id = child.id,
                                        name = child.name
                                    )
                                }
                            )
                            ExpandableParentCategory(
                                id = it.id,
                                name = it.name,
                                children = children
                            )
                        }
                    }
                    // Entries keep the order of the fetched data.
                    UiState.Success(categories)
                }
            }
        }
    }

    /**
     * A parent without children opens its own category. The tap is logged as a list item under
     * the screen's category type.
     */
    fun onParentCategoryClick(parent: ParentCategory, onClick: (String) -> Unit) {
        // The parent name fills both the group slot and the item slot of the event.
        analyticsEvent.search.onListItemTapFavoriteCategory(
            categoryType.toDisplayText(),
            parent.name,
            parent.name,
        )
        onClick(buildCategoryUrl(parent.id))
    }

    /**
     * A child opens its own category; the first child of an expandable parent carries the
     * parent's id and so opens the whole parent category.
     */
    fun onChildCategoryClick(parent: ParentCategory, child: ChildCategory, onClick: (String) -> Unit) {
        analyticsEvent.search.onListItemTapFavoriteCategory(
            categoryType.toDisplayText(),
            parent.name,
            child.name,
        )
        onClick(buildCategoryUrl(child.id))
    }

    /**
     * The screen keeps the expanded state itself; only the accordion tap is logged here.
     */
    fun onExpandChange(parent: ParentCategory, expanded: Boolean) {
        // Logs the new expanded value passed by the caller, not a toggle of the previous one.
        analyticsEvent.search.onAccordionTapFavoriteCategory(
            categoryType.toDisplayText(),
            parent.name,
            expanded,
        )
    }

    /**
     * Exposes the assisted factory to activity-scoped code, so a view model can be created with a
     * category type chosen at runtime.
     */
    @EntryPoint
    @InstallIn(ActivityComponent::class)
    interface ActivityCreatorEntryPoint {
        // Named apart from CheckVersionViewModel's factory(): the activity component implements both.
        fun searchViewModelFactory(): Factory
    }

    companion object

    /**
     * Dagger generates this implementation; the caller supplies only categoryType, and the graph
     * supplies the application and the repository.
     */
    @AssistedFactory
    interface Factory {
        fun create(categoryType: CategoryType): SearchViewModel
    }
}
