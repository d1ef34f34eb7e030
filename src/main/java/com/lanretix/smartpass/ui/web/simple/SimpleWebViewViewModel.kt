/*
 * Holds the title and web-settings state read by SimpleWebViewScreen and exposes the repositories
 * it calls. Web settings are fetched once when the view model is created. Until that fetch
 * completes, applySecureFlag does nothing.
 */
package com.lanretix.smartpass.ui.web.simple

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.activity.WebSettingsState
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.repository.WebSettingsRepository
import com.lanretix.smartpass.repository.WebTitleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SimpleWebViewViewModel @Inject constructor(
    val webTitleRepository: WebTitleRepository,
    val webSettingsRepository: WebSettingsRepository,
    val reproManager: ReproManager,
) : ViewModel() {
    val titleState = mutableStateOf<ReplaceTitleState>(ReplaceTitleState.Loading)
    val settingsState = mutableStateOf<WebSettingsState>(WebSettingsState.Loading)

    /**
     * settingsState reaches Loaded only after fetchWebSettings returns.
     */
    init {
        viewModelScope.launch {
            settingsState.value = WebSettingsState.Loading
            webSettingsRepository.fetchWebSettings()
            settingsState.value = WebSettingsState.Loaded
        }
    }

    /**
     * If the settings are Loaded and the repository reports DOM storage for the URL, the window
     * gets FLAG_SECURE. In every other case, including a null URL, the flag is cleared.
     */
    fun applySecureFlag(activity: Activity, url: String?) {
        if (settingsState.value !is WebSettingsState.Loaded) return
        if (url != null && webSettingsRepository.isDomStorageEnabled(url)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
