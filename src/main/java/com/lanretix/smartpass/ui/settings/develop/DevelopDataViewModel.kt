/*
 * Holds the state and actions for a developer data screen: three injected managers exposed to the
 * module, a lazily run substitute action, a title and message pair type, and a copy flag.
 * onClickCopy writes the text to the clipboard in a coroutine and then sets copyDoneState, which
 * the UI can observe.
 */
package com.lanretix.smartpass.ui.settings.develop

import android.content.ClipData
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.main.doPrivateSubstitute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DevelopDataViewModel @Inject constructor(
    internal val cookieManager: AppCookieManager,
    internal val timeRepository: TimeRepository,
    internal val loginManager: LoginManager,
) : ViewModel() {

    /**
     * doPrivateSubstitute is not called until value is first read, and then runs once for this
     * ViewModel instance.
     */
    val lazyAction = lazy { doPrivateSubstitute() }

    data class DevelopData(
        val title: String,
        val message: String
    )

    /**
     * Starts false and is set true by onClickCopy; nothing here resets it.
     */
    val copyDoneState = mutableStateOf(value = false)

    fun onClickCopy(clipboard: Clipboard, text: String) {
        /**
         * setClipEntry suspends, so it runs in viewModelScope, which is cancelled when the
         * ViewModel is cleared.
         */
        viewModelScope.launch {
            val clipEntry = ClipEntry(
                ClipData.newPlainText("plain text", text)
            )

            clipboard.setClipEntry(clipEntry)
            // Reached only after setClipEntry returns normally, so the flag is not set if the
            // write throws.
            copyDoneState.value = true
        }
    }
}
