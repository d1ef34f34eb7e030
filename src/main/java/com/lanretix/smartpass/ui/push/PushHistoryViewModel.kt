/*
 * Exposes the stored push history to the screen as a StateFlow and holds the analytics handles the
 * screen uses.
 */
package com.lanretix.smartpass.ui.push

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.PushHistory
import com.lanretix.smartpass.push.PushHistoryManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class PushHistoryViewModel @Inject constructor(
  val application: Application,
  val pushHistoryManager: PushHistoryManager,
  val analyticsManager: AnalyticsManager
) : ViewModel() {
  val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent
  /**
   * Collection of historyFlow starts with the first subscriber and stops 2 ms after the last one
   * leaves. Until the first emission, collectors see an empty list, which looks the same as having
   * no history.
   */
  val pushHistoryFlow: StateFlow<List<PushHistory>> = pushHistoryManager.historyFlow
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(2),
      initialValue = emptyList()
    )
  /**
   * Starts false. Because it lives in the ViewModel, its value outlasts configuration changes of
   * the screen.
   */
  var isScreenViewSent: Boolean = false
}
