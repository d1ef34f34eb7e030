/*
 * Connects a MainViewModel to a SideMenuListView by handing over its state flows and click
 * callbacks. It also starts a collector in viewModelScope that calls onLoaded whenever the side
 * menu state is not Loading. sideMenuJobs keeps at most one collector per view model, so binding
 * again cancels the earlier collector before a new one starts.
 */
package com.lanretix.smartpass.ui.main

import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.activity.MainActivityClickHandler
import com.lanretix.pass.launcher.activity.MainActivityTask
import com.lanretix.smartpass.ui.sidemenu.SideMenuListView
import com.lanretix.smartpass.ui.sidemenu.SideMenuUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object MainActivityHelper {
    /**
     * Each entry maps a view model to its current collector job and is removed when that job
     * completes.
     */
    private val sideMenuJobs = HashMap<MainViewModel, Job>()
    fun bind(
        viewModel: MainViewModel,
        sideMenuListView: SideMenuListView,
        onClickReload: MainActivityTask,
        onClickBanner: MainActivityClickHandler,
        onClickLinkItem: MainActivityClickHandler,
        onClickSynapseItem: MainActivityClickHandler,
        onSynapseItemImpression: MainActivityClickHandler,
        onLoaded: MainActivityTask,
    ) {
        sideMenuListView.sideMenuUiState = viewModel.sideMenuUiState
        sideMenuListView.synapseItems = viewModel.synapseItems
        sideMenuListView.onClickReload = onClickReload
        sideMenuListView.onClickBanner = onClickBanner
        sideMenuListView.onClickLinkItem = onClickLinkItem
        // After the caller's handler runs, the view model refreshes its synapse items, so each
        // click reloads the list.
        sideMenuListView.onClickSynapseItem = { item ->
            onClickSynapseItem.invoke(item)
            viewModel.refreshSynapseItems()
        }
        sideMenuListView.onSynapseItemImpression = onSynapseItemImpression

        // The collector lives until the next bind with the same view model or until viewModelScope
        // ends, so onLoaded runs on every non-Loading emission, not just the first.
        sideMenuJobs.remove(viewModel)?.cancel()
        val job = viewModel.viewModelScope.launch {
            viewModel.sideMenuUiState.collect {
                if (it !is SideMenuUiState.Loading) {
                    onLoaded.invoke()
                }
            }
        }
        sideMenuJobs[viewModel] = job
        job.invokeOnCompletion {
            // The identity check matters because a cancelled old job can finish after a rebind;
            // without it, that job would remove the newer job's entry.
            if (sideMenuJobs[viewModel] === job) sideMenuJobs.remove(viewModel)
        }
    }
}
