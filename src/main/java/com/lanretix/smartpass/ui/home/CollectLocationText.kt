/*
 * Feeds each permission state through LocationTransformCollector, which emits location text or
 * null downstream.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.location.LocationPermissionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal suspend fun collectLocationText(
    sourceFlow: StateFlow<LocationPermissionState>,
    viewModel: TabOsusumeViewModel,
    collector: FlowCollector<String?>
) {
    // Collecting a StateFlow never completes, so this suspends until cancelled.
    sourceFlow.collect(
        LocationTransformCollector(
            collector = collector,
            viewModel = viewModel
        )
    )
}
